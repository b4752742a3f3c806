package com.mivorio.dev680484.app757993;

import android.content.Context;

public final class DisplayUtils {
    /**
     * Width of the screen that the column counts are chosen for.
     */
    private static final int REFERENCE_WIDTH_DP = 360;

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Screens wider than the reference get more columns, each near the reference column width.
     */
    public static boolean shouldAdaptColumns(Context context) {
        return context.getResources().getConfiguration().screenWidthDp > REFERENCE_WIDTH_DP;
    }

    public static int getReferenceWidth(Context context) {
        return dpToPx(context, REFERENCE_WIDTH_DP);
    }
}
