package com.mivorio.dev680484.app757993;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Routes the screens' ad calls to the helpers of the app's ad type, "none": the Null*Helper
 * classes, which never show anything. No ad service is part of this app.
 */
public final class AdController {
    private static final AdHelper bannerHelper = new NullBannerHelper();
    private static final AdHelper contentHelper = new NullNativeHelper();
    private static final InterstitialHelperBase interstitialHelper = new NullInterstitialHelper();

    private AdController() {
    }

    public static boolean showBanner(Activity activity, LinearLayout layout) {
        return showBanner(activity, layout, AdConfig.Position.BANNER);
    }

    public static boolean showBanner(Activity activity, LinearLayout layout, AdConfig.Position position) {
        return bannerHelper.show(activity, layout, R.id.contentAdLayout);
    }

    public static boolean addContentAd(Activity activity, LinearLayout layout) {
        return contentHelper.show(activity, layout, R.id.contentAdLayout);
    }

    public static void onActivityCreated() {
        interstitialHelper.onActivityCreated();
    }
}
