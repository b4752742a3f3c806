/*
 * Robolectric tests of the launcher dashboard: its list of screens, the tinted share item, Up and
 * unhandled menu items, action bar visibility, selectedIndex and the empty ad container.
 * startLauncher finds the launcher class from the package's launch intent instead of naming it,
 * then builds, sets up and idles it; PhotoIndexTest builds on it. Two MainActivity subclasses each
 * override one or two hooks to reach the hidden-bar and listed-dashboard cases.
 */
package com.mivorio.dev680484.app757993;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @SuppressWarnings("unchecked")
    static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The unchecked cast holds because the launch component is an Activity class of this app.
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling the main looper runs work posted during setup before the caller looks at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherListsTheGalleryAndOpensIt() throws Exception {
        Activity activity = startLauncher();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // One child means one name in the array of screens, and its manifest label is "Gallery".
        assertEquals(1, list.getChildCount());
        TextView entry = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Gallery", entry.getText().toString());

        entry.performClick();
        // runOnUiThread runs at once when called on the main thread, so the click has already
        // recorded the started intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery217134.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Native graphics mode draws real pixels, so the tint can be read back from the bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareItemIsTintedForTheBarAndSharesTheApp() throws Exception {
        Activity launcher = startLauncher();
        RoboMenu menu = new RoboMenu(launcher);
        // The launcher fills the menu, and MivorioActivity tints each item with the
        // action_bar_icon colour.
        launcher.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);
        Bitmap drawn = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        share.getIcon().setBounds(0, 0, 24, 24);
        share.getIcon().draw(new Canvas(drawn));
        // The black placeholder icon is drawn white on the dark bar (above its cut-out word).
        assertEquals(Color.WHITE, drawn.getPixel(12, 1));

        assertTrue(launcher.onOptionsItemSelected(share));
        // Screens returns the intent that the started chooser wraps, here the share built by
        // ShareIntentFactory.
        Intent text = Screens.startedChooserTarget(launcher);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        // The text is share_app_text filled in with the app name and the package name.
        assertEquals("Photo Gallery https://play.google.com/store/apps/details?id=com.mivorio.dev680484.app757993",
                text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upFinishesAndItemsNotTakenReachTheBaseClass() throws Exception {
        Activity launcher = startLauncher();
        // An item the handler does not take falls through to the base class, which returns false;
        // the activity neither finishes nor starts anything.
        assertFalse(launcher.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // MenuActionHandler takes Up, finishes the activity and returns true.
        assertTrue(launcher.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(launcher.isFinishing());
    }

    /** A dashboard with the bar hidden and ads shown. */
    public static class HiddenBarDashboard extends MainActivity {
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }

        @Override
        protected boolean shouldShowAds() {
            return true;
        }
    }

    /** A dashboard that is one of the app's screens. */
    public static class ListedDashboard extends MainActivity {
        /**
         * The subclass's binary name, with its "$", is relative to the package, so getCategoryId
         * finds it at index 1.
         */
        @Override
        public String[] getActivityClassNames() {
            return new String[]{"Gallery217134", "DashboardTest$ListedDashboard"};
        }
    }

    @Test
    public void barHidesOnRequestAndOtherwiseFindsTheDashboardsPlace() throws Exception {
        MainActivity launcher = (MainActivity) startLauncher();
        assertTrue(launcher.getSupportActionBar().isShowing());
        // The launcher is not in the app's array of screens, so its index is -1. ListedDashboard
        // is the second name of its own array, so its index is 1.
        assertEquals(-1, launcher.selectedIndex);
        assertEquals(1, Robolectric.buildActivity(ListedDashboard.class).setup().get().selectedIndex);

        HiddenBarDashboard hidden = Robolectric.buildActivity(HiddenBarDashboard.class).setup().get();
        assertFalse(hidden.getSupportActionBar().isShowing());
        // HiddenBarDashboard is not in the array either, so hiding the bar leaves the index at -1.
        assertEquals(-1, hidden.selectedIndex);
        // The ad type is "none": its helper adds nothing.
        assertEquals(0, ((ViewGroup) hidden.findViewById(R.id.contentAdLayout)).getChildCount());
    }
}
