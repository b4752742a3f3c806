/*
 * Glide decoder that turns a stream into a Palette from either of two encodings. It peeks one byte
 * with mark and reset. A zero byte marks a palette cached by PaletteResourceEncoder, and that
 * stream goes to paletteDecoder. Any other first byte means image data, which bitmapDecoder
 * decodes before a palette is generated from it. The bitmap resource is recycled once its palette
 * has been generated.
 */
package com.mivorio.dev680484.app757993;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteBitmapDecoder implements ResourceDecoder<InputStream, Palette> {
  /**
   * Receives the stream positioned just after the zero marker byte.
   */
  private final ResourceDecoder<InputStream, Palette> paletteDecoder;
  /**
   * Decodes the image bytes; width and height are passed through unchanged.
   */
  private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

  /**
   * Constructor
   * @param paletteDecoder   Palette decoder
   * @param bitmapDecoder    Bitmap decoder
   */
  public PaletteBitmapDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
      ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
    this.paletteDecoder = paletteDecoder;
    this.bitmapDecoder = bitmapDecoder;
  }

  private Resource<Palette> decodePalette(final InputStream data, final int width,
      final int height) throws IOException {
    // Peeking needs mark and reset, so a stream without them is wrapped in a BufferedInputStream.
    final InputStream is = !data.markSupported() ? new BufferedInputStream(data) : data;
    if (!is.markSupported()) {
      throw new IllegalArgumentException("Cannot peek");
    }

    // A leading zero byte marks a cached palette; anything else is image data.
    is.mark(1);
    // An empty stream reads -1, not 0, so it takes the bitmap path.
    boolean isPalette = (is.read() == 0);
    is.reset();

    if (isPalette) {
      // Reading again consumes the marker, so paletteDecoder starts at the cached data.
      if (is.read() != 0) {
        throw new IOException("Cannot read palette magic.");
      }
      return paletteDecoder.decode(is, width, height);
    }
    Resource<Bitmap> bitmapResource = bitmapDecoder.decode(is, width, height);
    try {
      // clearTargets drops the builder's default targets, leaving only the eight custom ones;
      // PaletteHolder maps these back when a cached palette is read.
      Palette palette = new Palette.Builder(bitmapResource.get())
              .clearTargets()
              .addTarget(PaletteColorTargets.TARGET_A)
              .addTarget(PaletteColorTargets.TARGET_B)
              .addTarget(PaletteColorTargets.TARGET_C)
              .addTarget(PaletteColorTargets.TARGET_D)
              .addTarget(PaletteColorTargets.TARGET_E)
              .addTarget(PaletteColorTargets.TARGET_F)
              .addTarget(PaletteColorTargets.TARGET_G)
              .addTarget(PaletteColorTargets.TARGET_H)
              .generate();
      // When no swatch was found, the palette is rebuilt from the same bitmap with the same
      // targets, without the default filter.
      if (palette.getSwatches().isEmpty()) {
        Palette.Builder builder = new Palette.Builder(bitmapResource.get())
                .clearTargets()
                .addTarget(PaletteColorTargets.TARGET_A)
                .addTarget(PaletteColorTargets.TARGET_B)
                .addTarget(PaletteColorTargets.TARGET_C)
                .addTarget(PaletteColorTargets.TARGET_D)
                .addTarget(PaletteColorTargets.TARGET_E)
                .addTarget(PaletteColorTargets.TARGET_F)
                .addTarget(PaletteColorTargets.TARGET_G)
                .addTarget(PaletteColorTargets.TARGET_H);
        // Without the default filter, colors that the filter rejects may now form swatches.
        builder.clearFilters();
        palette = builder.generate();
      }
      return new SimpleResource<Palette>(palette);
    } finally {
      // Runs after generate has used the bitmap, and also when generation throws.
      bitmapResource.recycle();
    }
  }

  @Override
  public final Resource<Palette> decode(InputStream source, int width, int height) throws IOException {
    return decodePalette(source, width, height);
  }

  @Override
  public final String getId() {
    return PaletteBitmapDecoder.class.getSimpleName();
  }
}
