package com.mivorio.dev680484.app757993;

import android.app.Activity;

/**
 * Base of the interstitial helpers. Ad services are not part of this app: the only helper is
 * NullInterstitialHelper, the ad type "none".
 */
public abstract class InterstitialHelperBase {
    protected abstract boolean isSupported();

    protected abstract int getAdType();

    protected abstract boolean shouldShow(Activity activity);

    protected abstract boolean isLoading();

    protected abstract boolean isClosed();

    protected abstract void reset();

    /**
     * Called once per created screen: a closed ad is reset so that the next one can load.
     */
    public void onActivityCreated() {
        if (isSupported() && isClosed()) {
            reset();
        }
    }
}
