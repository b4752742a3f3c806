package com.mivorio.dev680484.app757993;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @SuppressWarnings("unchecked")
    static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherListsTheGalleryAndOpensIt() throws Exception {
        Activity activity = startLauncher();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(1, list.getChildCount());
        TextView entry = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Gallery", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery217134.class.getName(), started.getComponent().getClassName());
    }
}
