/*
 * Abstract base for dashboard screens; subclasses decide through two hooks whether ads appear and
 * whether the action bar is hidden. onCreate either hides the action bar or looks up this
 * activity's position among getActivityClassNames. It then optionally adds a content ad to
 * contentAdLayout and notifies AdController. The options menu combines an inflated dashboard menu
 * with a share item, and selections go first to share, then to MenuActionHandler, then to the
 * superclass.
 */
package com.mivorio.dev680484.app757993;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

abstract public class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity in getActivityClassNames; it stays -1 when the action bar is
     * hidden or no entry matches.
     */
    int selectedIndex = -1;

    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean shouldShowAds();

    protected abstract boolean shouldHideActionBar();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Hide actionBar
        if(shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.hide();
            }
        } else {
            if(selectedIndex == -1) {
                // Entries are relative to the package, so an entry "Foo" in package com.example
                // matches the class com.example.Foo.
                final String[] activities = getActivityClassNames();
                final String packageName = getPackageName() + '.';
                final String activityClassName = getClass().getName();
                for (int i = 0, l = activities.length; i < l; i++) {
                    if (activityClassName.equals(packageName + activities[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }

        if(shouldShowAds()) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdController.addContentAd(this, layout);
        }
        // AdController is notified on every creation, whether or not a content ad was added.
        AdController.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added after inflation and is always shown as an action, with an icon.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled here; any other item is handled by MenuActionHandler when it returns
        // true, and otherwise by the superclass result.
        if (item.getItemId() == R.id.share) {
            startActivity(ShareIntentFactory.createShareIntent(this));
            return true;
        }
        if (!MenuActionHandler.handleMenuItem(this, item)) {
            if (super.onOptionsItemSelected(item)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
