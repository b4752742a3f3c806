/*
 * No-op AdHelperBase: inactive, never willing to show, zero height, and show returns false without
 * touching the parent view or the container id.
 */
package com.mivorio.dev680484.app757993;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullNativeHelper extends AdHelperBase {

    @Override
    protected boolean isActive() {
        return false;
    }
    @Override
    protected boolean shouldShow(Activity activity, View adView) {
        return false;
    }

    @Override
    protected int getHeight() {
        return 0;
    }


    @Override
    public boolean show(Activity activity, ViewGroup parentView, int containerId) {
        return false;
    }

}
