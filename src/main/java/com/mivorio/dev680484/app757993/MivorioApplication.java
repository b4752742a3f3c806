package com.mivorio.dev680484.app757993;

import android.app.Application;

/**
 * The application named in the manifest; gives code without a context of its own the app's.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
