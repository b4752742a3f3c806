/*
 * Glide encoder that writes one zero byte and then delegates to the wrapped encoder;
 * PaletteBitmapDecoder checks for that byte to read the entry as a cached palette.
 */
package com.mivorio.dev680484.app757993;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder<Palette> {
  private final ResourceEncoder<Palette> encoder;

  /**
   * Constructor
   * @param encoder Binary encoder
   */
  public PaletteResourceEncoder(ResourceEncoder<Palette> encoder) {
    this.encoder = encoder;
  }

  private boolean encodePalette(Resource<Palette> data, OutputStream os) {
    try {
      // Zero byte marks the stream as a cached palette.
      os.write(0);
      return encoder.encode(data, os);
    } catch (IOException ignored) {
      // An IOException here is reported as a false return instead of propagating.
      return false;
    }
  }

  @Override
  public final String getId() {
    return PaletteResourceEncoder.class.getSimpleName();
  }

  @Override
  public final boolean encode(Resource<Palette> data, OutputStream outputStream) {
    return encodePalette(data, outputStream);
  }
}
