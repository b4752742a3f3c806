package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content, action bar title and Up, ads and menu icons.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Whether ads of a type show. The app has no ad service: type "none" shows none.
     */
    public static class AdPolicy {
        public boolean isEnabled(Context context, String adType) {
            return !"none".equals(adType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setupContentView();
        setupToolbar();
        if (isAdEnabled()) {
            loadAds();
        }
    }

    /**
     * Shows the screen's title, and Up when navigation is enabled.
     */
    protected void setupToolbar() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
        }
    }

    /**
     * Tints the icons of the items the subclasses added, so they read on the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final int color = ContextCompat.getColor(this, R.color.action_bar_icon);
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintMenuIcon(menu.getItem(i), color);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuActionHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isNavigationEnabled() {
        return false;
    }

    /**
     * Called from onCreate when ads are enabled; the subclasses place their ads.
     */
    public void loadAds() {
    }

    /**
     * The app's screens, class names relative to the package.
     */
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdEnabled();

    protected abstract void setupContentView();
}
