package com.mivorio.dev680484.app757993;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test helpers: waiting for the loader's thread, the context menu, started choosers. */
final class Screens {
    private Screens() {
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }

    /** Long-presses the view and picks the context menu entry with this title. */
    static void chooseFromContextMenu(View view, String title) {
        view.performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(title)) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no context menu entry " + title);
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent startedChooserTarget(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
