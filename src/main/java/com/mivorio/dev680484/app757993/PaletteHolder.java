package com.mivorio.dev680484.app757993;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a palette for Java serialization. The static colorKeys map is not written with it; it
 * turns the written target keys back into targets.
 */
final class PaletteHolder implements Serializable {
  /**
   * Maps a key built from each target's fields to that target. There are six targets from Target
   * and eight from PaletteColorTargets. Targets whose fields are all equal share a key, and the
   * later put wins.
   */
  private static final Map<String, Target> colorKeys = new HashMap<String, Target>();

  static {
    colorKeys.put(colorKey(Target.VIBRANT), Target.VIBRANT);
    colorKeys.put(colorKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
    colorKeys.put(colorKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
    colorKeys.put(colorKey(Target.MUTED), Target.MUTED);
    colorKeys.put(colorKey(Target.DARK_MUTED), Target.DARK_MUTED);
    colorKeys.put(colorKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_A), PaletteColorTargets.TARGET_A);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_B), PaletteColorTargets.TARGET_B);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_C), PaletteColorTargets.TARGET_C);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_D), PaletteColorTargets.TARGET_D);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_E), PaletteColorTargets.TARGET_E);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_F), PaletteColorTargets.TARGET_F);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_G), PaletteColorTargets.TARGET_G);
    colorKeys.put(colorKey(PaletteColorTargets.TARGET_H), PaletteColorTargets.TARGET_H);
  }

  transient Palette palette;

  public PaletteHolder(Palette palette) {
    this.palette = palette;
  }

  /**
   * Joins exclusivity, population and lightness weights, lightness min/target/max, saturation
   * weight and saturation min/target/max with "_". Changing the field order changes every key.
   */
  private static String colorKey(Target target) {
    return target.isExclusive() + "_" +
            target.getPopulationWeight() + "_" +
            target.getLightnessWeight() + "_" +
            target.getMinimumLightness() + "_" +
            target.getTargetLightness() + "_" +
            target.getMaximumLightness() + "_" +
            target.getSaturationWeight() + "_" +
            target.getMinimumSaturation() + "_" +
            target.getTargetSaturation() + "_" +
            target.getMaximumSaturation();
  }

  /**
   * Palette is not Serializable: its swatches (rgb, population) are written, then one colorKey per
   * target in the palette's order.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    List<Palette.Swatch> swatches = palette.getSwatches();
    out.writeInt(swatches.size());
    for (Palette.Swatch swatch : swatches) {
      out.writeInt(swatch.getRgb());
      out.writeInt(swatch.getPopulation());
    }
    List<Target> targets = palette.getTargets();
    out.writeInt(targets.size());
    for (Target target : targets) {
      out.writeUTF(colorKey(target));
    }
  }

  /**
   * Rebuilds the palette from the written swatches and the targets found in colorKeys, in the
   * written order, so each target picks the same swatch again.
   */
  private void readObject(ObjectInputStream in) throws IOException {
    List<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>();
    for (int i = in.readInt(); i > 0; i--) {
      swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
    }
    Palette.Builder builder =
            new Palette.Builder(swatches).clearTargets();
    for (int i = in.readInt(); i > 0; i--) {
      Target target = colorKeys.get(in.readUTF());
      if (target == null) {
        throw new InvalidObjectException("Unknown palette target");
      }
      builder.addTarget(target);
    }
    palette = builder.generate();
  }
}
