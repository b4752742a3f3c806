package com.mivorio.dev680484.app757993;

import android.app.Activity;
import android.content.Intent;

/**
 * Fallbacks of the wallpaper actions.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Only asked below API 9: those platforms set the photo's stream directly rather than offering
     * it through the chooser.
     */
    public static boolean isStreamSupported() {
        return false;
    }

    /**
     * True when an activity takes ACTION_SET_WALLPAPER.
     */
    public static boolean canOpenSettings() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
