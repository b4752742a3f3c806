/*
 * Robolectric tests for the photo viewer screen, each starting it the way a tap on the gallery
 * grid does. openViewer builds the viewer from the intent the gallery fired, and page, title and
 * captions read views out of the pager adapter's fragment cache, so they work only for positions
 * whose page has already been created. The tests cover swiping with titles, captions and the
 * loaded photo, the up button, sharing through a content provider, a share copy that fails, the
 * wallpaper export behind the storage permission, and the captions toggle across pages and
 * recreation.
 */
package com.mivorio.dev680484.app757993;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** The viewer as a tap on the index opens it. */
    static <T extends Gallery217134_Content> ActivityController<T> openViewer(Class<T> viewer, int position) throws Exception {
        Gallery217134 gallery = PhotoIndexTest.openGallery();
        PhotoIndexTest.grid(gallery).getChildAt(position).performClick();
        ActivityController<T> controller =
                Robolectric.buildActivity(viewer, shadowOf(gallery).getNextStartedActivity()).setup();
        // Idling the main looper lets the pager create its first pages before callers read them
        // through page.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View page(Gallery217134_Content viewer, int position) {
        // Throws NullPointerException when the cache holds nothing at position, as for page 2
        // before any swipe in the captions test.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    static String title(Gallery217134_Content viewer, int position) {
        return ((TextView) page(viewer, position).findViewById(R.id.title)).getText().toString();
    }

    static int captions(Gallery217134_Content viewer, int position) {
        // Returns a View visibility constant, VISIBLE or INVISIBLE in these tests, not a count.
        return page(viewer, position).findViewById(R.id.captions).getVisibility();
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipesWithTitlesAndCaptions() throws Exception {
        Gallery217134_Content viewer = openViewer(Gallery217134_Content.class, 1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green square", title(viewer, 1));
        assertEquals("A green square on white.",
                ((TextView) page(viewer, 1).findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page(viewer, 1).findViewById(R.id.photo);
        // The photo is loaded off the main thread, so the test polls and idles until the drawable
        // arrives rather than reading it straight away.
        Screens.idleUntil(() -> photo.getDrawable() != null);
        assertEquals(320, photo.getDrawable().getIntrinsicWidth());

        viewer.pager.setCurrentItem(2);
        // The looper must be idled after the swipe so the pager creates page 2 before its title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue triangle", title(viewer, 2));

        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The viewer handles the home item itself, returning true and finishing the activity.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void sharesTheCurrentPhotoFromOptionsAndLongPress() throws Exception {
        Gallery217134_Content viewer = openViewer(Gallery217134_Content.class, 2).get();
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.share).getIcon());

        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent share = Screens.startedChooserTarget(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The mask isolates the read grant, so other flags on the intent cannot fail the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app757993.provider", stream.getAuthority());
        // Position 2 is the third photo, photo_3.jpg; matching its asset length against the bytes
        // the provider serves shows the shared file is a complete copy.
        long size = viewer.getAssets().openFd(PhotoIndexTest.FOLDER + "photo_3.jpg").getLength();
        try (InputStream shared = viewer.getContentResolver().openInputStream(stream)) {
            assertEquals(size, shared.readAllBytes().length);
        }

        // The long-press menu reaches the same share path as the options item.
        Screens.chooseFromContextMenu(page(viewer, 2).findViewById(R.id.photo), "Share");
        assertEquals(Intent.ACTION_SEND, Screens.startedChooserTarget(viewer).getAction());
    }

    /** A viewer whose files folder cannot be written, so copying the photo for sharing fails. */
    public static class UnwritableViewer extends Gallery217134_Content {
        /**
         * A path under a missing root cannot be created, so the copy made for sharing cannot be
         * written.
         */
        @Override
        public File getFilesDir() {
            return new File("/nonexistent/files");
        }
    }

    @Test
    public void failedCopyGivesNoShareChooser() throws Exception {
        UnwritableViewer viewer = openViewer(UnwritableViewer.class, 0).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Null means nothing at all was started, not even a chooser without a stream.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperFromOptionsAndLongPressAsksThenOffersExport() throws Exception {
        Gallery217134_Content viewer = openViewer(Gallery217134_Content.class, 0).get();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Emoji Wallpaper");
        // Storage permission is not yet granted, so the first request asks for it with code 2 and
        // writes nothing.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(PhotoIndexTest.PERMISSION_REQUEST, shadowOf(viewer).getNextStartedActivity().getAction());
        assertTrue(!new File(folder, "wallpaper.jpg").exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The callback is called by hand after granting, with the same code 2, which carries out
        // the export that was waiting.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = Screens.startedChooserTarget(viewer);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(new File(folder, "wallpaper.jpg").isFile());

        // Permission is now held, so the long press goes straight to the chooser without asking
        // again.
        Screens.chooseFromContextMenu(page(viewer, 0).findViewById(R.id.photo), "Set as wallpaper");
        assertEquals(Intent.ACTION_ATTACH_DATA, Screens.startedChooserTarget(viewer).getAction());
        // wallpaper.jpg already exists, so the second export is written as wallpaper1.jpg instead
        // of overwriting it.
        assertTrue(new File(folder, "wallpaper1.jpg").isFile());
    }

    @Test
    public void captionsToggleReachesLivePagesLaterPagesAndRecreation() throws Exception {
        ActivityController<Gallery217134_Content> controller = openViewer(Gallery217134_Content.class, 0);
        Gallery217134_Content viewer = controller.get();
        assertEquals(View.VISIBLE, captions(viewer, 0));
        // Page 2 does not exist yet, which lets the test check that a page built after the toggle
        // also picks up the hidden state.
        assertNull(viewer.pagerAdapter.fragmentCache.get(2));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // One click hides captions on both pages already alive.
        assertEquals(View.INVISIBLE, captions(viewer, 0));
        assertEquals(View.INVISIBLE, captions(viewer, 1));
        viewer.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, captions(viewer, 2));

        // recreate returns a new activity instance, so viewer must be reassigned; the hidden state
        // survives into it.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, captions(viewer, viewer.pager.getCurrentItem()));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // A second click after recreation flips back to visible, so the restored state is the one
        // the toggle reads.
        assertEquals(View.VISIBLE, captions(viewer, viewer.pager.getCurrentItem()));
    }
}
