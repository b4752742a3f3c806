/*
 * Glide decoder that reads one PaletteHolder with Java serialization and returns the palette its
 * readObject rebuilt; the requested width and height are ignored.
 */
package com.mivorio.dev680484.app757993;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteSerializedDecoder implements ResourceDecoder<InputStream, Palette> {
  public PaletteSerializedDecoder() {
  }

  private static Resource<Palette> deserializePalette(InputStream input)
      throws IOException {
    try {
      // The stream must begin with a serialization header, such as the one PaletteSerializer
      // writes.
      ObjectInputStream is = new ObjectInputStream(input);
      PaletteHolder holder = (PaletteHolder)is.readObject();
      return new SimpleResource<Palette>(holder.palette);
    } catch (Exception e) {
      throw new IOException("Cannot read palette", e);
    }
  }

  @Override
  public final Resource<Palette> decode(InputStream source, int width, int height) throws IOException {
    return deserializePalette(source);
  }

  @Override
  public final String getId() {
    return PaletteSerializedDecoder.class.getSimpleName();
  }
}
