/*
 * The launcher screen: a dashboard whose ads stay off.
 */
package com.mivorio.dev680484.app757993;

/**
 * The launcher: the dashboard of the app's screens.
 */
public class MainActivity extends DashboardActivity {
    private static final MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();

    @Override
    protected boolean shouldShowAds() {
        return isAdEnabled();
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean isAdEnabled() {
        // AdPolicy answers false for "none", so this and shouldShowAds are false, and
        // MivorioActivity.onCreate never calls loadAds.
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
