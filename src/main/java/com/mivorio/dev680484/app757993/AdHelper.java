package com.mivorio.dev680484.app757993;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Places one kind of ad into a container of the activity. Returns whether an ad was shown.
 */
public interface AdHelper {
    boolean show(Activity activity, ViewGroup parentView, int containerId);
}
