/*
 * Receives a Palette once one has been produced.
 */
package com.mivorio.dev680484.app757993;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
  void onPaletteReady(Palette palette);
}
