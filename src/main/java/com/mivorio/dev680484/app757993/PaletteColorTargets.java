package com.mivorio.dev680484.app757993;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets: vibrant (A to D) and muted (E to H) colours, each from light to dark.
 * The weights sum to exactly 1, so normalizing them in Palette leaves them, and their keys in
 * PaletteHolder, unchanged.
 */
final class PaletteColorTargets {
  static final Target TARGET_A = target(0.8f, true);
  static final Target TARGET_B = target(0.6f, true);
  static final Target TARGET_C = target(0.4f, true);
  static final Target TARGET_D = target(0.2f, true);
  static final Target TARGET_E = target(0.8f, false);
  static final Target TARGET_F = target(0.6f, false);
  static final Target TARGET_G = target(0.4f, false);
  static final Target TARGET_H = target(0.2f, false);

  private PaletteColorTargets() {
  }

  private static Target target(float lightness, boolean vibrant) {
    return new Target.Builder()
            .setMinimumLightness(lightness - 0.15f)
            .setTargetLightness(lightness)
            .setMaximumLightness(lightness + 0.15f)
            .setMinimumSaturation(vibrant ? 0.35f : 0f)
            .setTargetSaturation(vibrant ? 1f : 0.3f)
            .setMaximumSaturation(vibrant ? 1f : 0.4f)
            .setSaturationWeight(0.25f)
            .setLightnessWeight(0.5f)
            .setPopulationWeight(0.25f)
            .build();
  }
}
