package com.mivorio.dev680484.app757993;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Starts the intent from the activity, on its UI thread.
     */
    public static void start(Activity activity, Intent intent) {
        activity.runOnUiThread(new StartActivityRunnable(activity, intent));
    }
}
