/*
 * Robolectric tests of the gallery screen that the dashboard opens. They cover the thumbnail grid,
 * BitmapLoader's background loading, opening the viewer, long-press share through
 * FileAssetProvider, and setting a wallpaper with its storage permission, rationale dialog,
 * exported copies, fallbacks and toast. openGallery clicks the dashboard's single entry and builds
 * the gallery from the intent that click started, so each test enters the way a user does. FOLDER
 * and AUTHORITY give asset paths and provider URIs, and PaletteTest uses FOLDER as well. Screens,
 * a helper of the package, drives context menus, choosers and waiting.
 */
package com.mivorio.dev680484.app757993;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * FOLDER is relative to the assets root, and provider URIs append it after AUTHORITY.
     */
    static final String FOLDER = "Gallery217134/gallery_757993_680484_217134/";
    static final String AUTHORITY = "content://com.mivorio.dev680484.app757993.provider.FileAssetProvider/";
    /**
     * This is the platform's action for the activity that a permission request starts.
     */
    static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The gallery as the dashboard starts it. */
    static Gallery217134 openGallery() throws Exception {
        Activity dashboard = DashboardTest.startLauncher();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        Gallery217134 gallery = Robolectric.buildActivity(Gallery217134.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    static RecyclerView grid(Activity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    @Test
    public void gridShowsEachThumbnailInSquareCells() throws Exception {
        Gallery217134 gallery = openGallery();
        RecyclerView grid = grid(gallery);
        // The asset folder holds three photos, so the grid has three cells.
        assertEquals(3, grid.getChildCount());
        // Thumbnails load in the background, so the test idles until the last cell has a drawable.
        Screens.idleUntil(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable() != null);
        ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        ImageView third = (ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail);
        Screens.idleUntil(() -> first.getDrawable() != null);
        // photo_1 is landscape, photo_3 portrait.
        assertEquals(320, first.getDrawable().getIntrinsicWidth());
        assertEquals(240, third.getDrawable().getIntrinsicWidth());
        // Each cell is square whatever the photo's orientation: the view's width and height params
        // are equal, while the drawable keeps its own size.
        assertEquals(first.getLayoutParams().width, first.getLayoutParams().height);
        assertTrue(first.getLayoutParams().width > 0);
        // 4 dp spacing: half of it padded around the grid and half around each cell.
        assertEquals(2, grid.getPaddingLeft());
        // The default test density is 1, so 2 dp is 2 px for both the padding and the decoration.
        assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
    }

    @Test
    public void loaderStillLoadsWhatArrivesAsItsWorkerRunsOutOfRequests() throws Exception {
        // The missing asset is dropped at once; the photo follows it after a varying pause, so
        // some arrive just as the worker finds its queue empty.
        for (int n = 0; n < 150; n++) {
            BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
            AtomicBoolean loaded = new AtomicBoolean();
            // The missing asset gets a null callback, because only its request matters.
            loader.load(FOLDER + "missing.jpg", null);
            // The busy-wait lasts from 0 to 245 microseconds: n % 50 gives 0 to 49, times 5000 ns.
            for (long until = System.nanoTime() + n % 50 * 5000L; System.nanoTime() < until; ) {
            }
            loader.load(FOLDER + "photo_1.jpg", drawable -> loaded.set(true));
            // Each round passes only if the photo's callback runs, even when its request arrives
            // as the worker stops.
            Screens.idleUntil(loaded::get);
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() throws Exception {
        Gallery217134 gallery = openGallery();
        // The second cell opens the viewer at position 1 through the index_position extra.
        grid(gallery).getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery217134_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareOffersTheAssetThroughFileAssetProvider() throws Exception {
        Gallery217134 gallery = openGallery();
        // The third cell is photo_3, and the share offers a provider content URI for it instead of
        // a file path.
        Screens.chooseFromContextMenu(grid(gallery).getChildAt(2), "Share");
        Intent share = Screens.startedChooserTarget(gallery);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY + FOLDER + "photo_3.jpg", stream.toString());
        // The provider reports image/jpeg as the type of the shared URI.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
    }

    @Test
    public void wallpaperAsksForStorageThenExportsUniqueCopiesAndOffersThem() throws Exception {
        Gallery217134 gallery = openGallery();
        // Exports land in a folder under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Emoji Wallpaper");
        Screens.chooseFromContextMenu(grid(gallery).getChildAt(1), "Set as wallpaper");
        // Denied so far: the permission is asked with code 2 and nothing is exported.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // The permission request shows up as a started activity with the platform's request
        // action.
        assertEquals(PERMISSION_REQUEST, shadowOf(gallery).getNextStartedActivity().getAction());
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        // Granting the permission alone exports nothing. The result callback with code 2 goes on
        // with the export.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = Screens.startedChooserTarget(gallery);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Both the read and the write grant must be set; masking with them ignores the intent's
        // other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertTrue(new File(folder, "wallpaper.jpg").isFile());
        // The second export finds wallpaper.jpg already taken and writes wallpaper1.jpg.
        Screens.chooseFromContextMenu(grid(gallery).getChildAt(0), "Set as wallpaper");
        assertNotNull(Screens.startedChooserTarget(gallery));
        // The copy must have the asset's exact length; cell 0 holds photo_1.
        assertEquals(new File(folder, "wallpaper1.jpg").length(),
                gallery.getAssets().openFd(FOLDER + "photo_1.jpg").getLength());
    }

    @Test
    public void rationaleDialogsYesAsksAgain() throws Exception {
        Gallery217134 gallery = openGallery();
        // With a rationale wanted, the gallery shows a dialog first and requests nothing yet.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Screens.chooseFromContextMenu(grid(gallery).getChildAt(0), "Set as wallpaper");
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button leads to the request once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperFallbacksAndToastOnlyAfterOwnRequest() throws Exception {
        Gallery217134 gallery = openGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A wallpaper broadcast that the app did not cause shows no toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // No activity takes the chooser, nor wallpaper settings: the photo is set directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.chooseFromContextMenu(grid(gallery).getChildAt(0), "Set as wallpaper");
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts still show one toast, since only the first after the app's own set is
        // answered.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // With wallpaper settings present, they open instead.
        ComponentName settings = new ComponentName("com.example.wallpapers", "Settings");
        shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // resolveActivity only matches implicit intents against filters with CATEGORY_DEFAULT, so
        // WallpaperHelper.canOpenSettings needs the category here to find the activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(settings, filter);
        Screens.chooseFromContextMenu(grid(gallery).getChildAt(1), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void fileAssetProviderServesAssetsAndRefusesMissingOnes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse(AUTHORITY + FOLDER + "photo_2.jpg");
        long size = RuntimeEnvironment.getApplication().getAssets().openFd(FOLDER + "photo_2.jpg").getLength();
        assertEquals(size, resolver.openAssetFileDescriptor(photo, "r").getLength());
        // The plain open and the typed open both give the asset's full length.
        assertEquals(size, resolver.openTypedAssetFileDescriptor(photo, "image/*", null).getLength());
        Cursor row = resolver.query(photo, null, null, null, null);
        assertTrue(row.moveToFirst());
        // The query returns one row with the display name, the size and the MIME type of the
        // asset.
        assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(size, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        row.close();

        Uri missing = Uri.parse(AUTHORITY + FOLDER + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The provider refuses a missing asset with a FileNotFoundException that names the
            // URI.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        row = resolver.query(missing, null, null, null, null);
        // A missing asset still yields a cursor, but that cursor has no SIZE column.
        assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        row.close();
    }
}
