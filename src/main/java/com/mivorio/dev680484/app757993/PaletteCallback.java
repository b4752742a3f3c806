package com.mivorio.dev680484.app757993;

/**
 * Receives a palette once one is ready.
 */
public interface PaletteCallback {
  void onPaletteReady(android.support.v7.graphics.Palette palette);
}
