/*
 * Glide encoder that wraps the resource's palette in a PaletteHolder and writes it with Java
 * serialization, returning false if writing fails.
 */
package com.mivorio.dev680484.app757993;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializer implements ResourceEncoder<Palette> {
  public PaletteSerializer() {
  }

  private static boolean serializePalette(Resource<Palette> data,
      OutputStream output) {
    final PaletteHolder holder = new PaletteHolder(data.get());
    try {
      // Creating the stream writes the serialization header that PaletteSerializedDecoder expects
      // first.
      ObjectOutputStream os = new ObjectOutputStream(output);
      os.writeObject(holder);
      // Flush pushes ObjectOutputStream's buffered bytes to the target, which is not closed.
      os.flush();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  @Override
  public final String getId() {
    return PaletteSerializer.class.getSimpleName();
  }

  @Override
  public final boolean encode(Resource<Palette> data, OutputStream outputStream) {
    return serializePalette(data, outputStream);
  }
}
