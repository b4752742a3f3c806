package com.mivorio.dev680484.app757993;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu actions shared by the screens.
 */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * Takes Up, which finishes the screen. Returns false for the items it does not take.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The activity's index among the app's screens, whose class names are relative to the
     * package; -1 when it is not one of them.
     */
    public static int getCategoryId(MivorioActivity activity) {
        final String[] activities = activity.getActivityClassNames();
        final String className = activity.getClass().getName();
        for (int i = 0; i < activities.length; i++) {
            if (className.equals(activity.getPackageName() + '.' + activities[i])) {
                return i;
            }
        }
        return -1;
    }
}
