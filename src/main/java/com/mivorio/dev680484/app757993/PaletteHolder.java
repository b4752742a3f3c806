package com.mivorio.dev680484.app757993;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a palette for Java serialization. The static colorKeys map is not written with it.
 */
final class PaletteHolder implements Serializable {
  /**
   * Maps a key built from each target's fields to that target. There are six targets from
   * android.support.v7.d.c and eight from PaletteColorTargets. Targets whose fields are all equal
   * share a key, and the later put wins.
   */
  private static final Map<String, android.support.v7.d.c> colorKeys = new HashMap<String, android.support.v7.d.c>();

  static {
    colorKeys.put(colorKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
    colorKeys.put(colorKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
    colorKeys.put(colorKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
    colorKeys.put(colorKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
    colorKeys.put(colorKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
    colorKeys.put(colorKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_A), PaletteColorTargets.TARGET_A);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_B), PaletteColorTargets.TARGET_B);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_C), PaletteColorTargets.TARGET_C);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_D), PaletteColorTargets.TARGET_D);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_E), PaletteColorTargets.TARGET_E);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_F), PaletteColorTargets.TARGET_F);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_G), PaletteColorTargets.TARGET_G);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_H), PaletteColorTargets.TARGET_H);
  }

  android.support.v7.d.b palette;

  public PaletteHolder(android.support.v7.d.b palette) {
    this.palette = palette;
  }

  /**
   * Joins j, i[2], i[1], h[0..2], i[0] and g[0..2] with "_". Changing the field order changes
   * every key.
   */
  private static String colorKey(android.support.v7.d.c target) {
    return target.j + "_" +
            target.i[2] + "_" +
            target.i[1] + "_" +
            target.h[0] + "_" +
            target.h[1] + "_" +
            target.h[2] + "_" +
            target.i[0] + "_" +
            target.g[0] + "_" +
            target.g[1] + "_" +
            target.g[2];
  }
}
