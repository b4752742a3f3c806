package com.mivorio.dev680484.app757993;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ImageSettings {
    private ImageSettings() {
    }

    /**
     * Decoded images need no more pixels a side than the screen's longer side shows.
     */
    public static int getMaxImageSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
