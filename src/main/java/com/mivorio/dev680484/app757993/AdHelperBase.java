package com.mivorio.dev680484.app757993;

import android.app.Activity;
import android.view.View;

/**
 * Base of the banner, native and popup helpers. Ad services are not part of this app: the only
 * helpers are the Null*Helper classes of the ad type "none".
 */
public abstract class AdHelperBase implements AdHelper {
    protected abstract boolean isActive();

    protected abstract boolean shouldShow(Activity activity, View adView);

    protected abstract int getHeight();
}
