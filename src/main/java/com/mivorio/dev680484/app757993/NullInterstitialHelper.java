/*
 * InterstitialHelperBase that answers no everywhere: unsupported, type AD_TYPE_NONE, never shows,
 * never loading or closed, and reset does nothing.
 */
package com.mivorio.dev680484.app757993;

import android.app.Activity;

public final class NullInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isSupported() {
        return false;
    }

    @Override
    protected int getAdType() {
        return AdConstants.AD_TYPE_NONE;
    }

    @Override
    protected boolean shouldShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean isClosed() {
        return false;
    }

    @Override
    protected void reset() {

    }
}
