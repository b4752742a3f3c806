package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity when run
 */
public final class StartActivityRunnable implements Runnable {
    /**
     * The context is held strongly until run().
     */
    private final Context context;
    private final Intent intent;

    /**
     * Constructor
     *
     * @param context       Context to start from
     * @param intent        Intent to start with
     */
    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Starting from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK on the
        // intent.
        context.startActivity(intent);
    }
}
