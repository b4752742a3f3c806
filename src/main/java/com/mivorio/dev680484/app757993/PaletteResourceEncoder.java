package com.mivorio.dev680484.app757993;

import com.bumptech.glide.load.ResourceEncoder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a zero byte before the encoded palette. PaletteBitmapDecoder relies on that byte to tell
 * a cached palette from image data.
 */
public class PaletteResourceEncoder implements ResourceEncoder {
  private final ResourceEncoder<android.support.v7.graphics.Palette> encoder;

  /**
   * Constructor
   * @param encoder Binary encoder
   */
  public PaletteResourceEncoder(ResourceEncoder<android.support.v7.graphics.Palette> encoder) {
    this.encoder = encoder;
  }

  private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream os) {
    try {
      // Zero byte marks the stream as a cached palette.
      os.write(0);
      return encoder.encode(data, os);
    } catch (IOException ignored) {
      return false;
    }
  }

  @Override
  public final String getId() {
    return PaletteResourceEncoder.class.getSimpleName();
  }

  @Override
  public final boolean encode(Object o, OutputStream outputStream) {
    return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>)o, outputStream);
  }
}
