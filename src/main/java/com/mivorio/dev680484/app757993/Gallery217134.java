/*
 * Shows the app's bundled asset images as a thumbnail grid and offers per-image actions.
 * PhotoIndexAdapter builds the thumbnails from one string array. A tap goes through
 * PhotoClickListener to openPhoto, which starts the content screen. A long-press context menu
 * leads to onContextItemSelected: sharing passes a content URI built from the asset path, and
 * setting as wallpaper may first ask for storage permission. For a wallpaper, the asset is copied
 * into a Pictures subfolder, a MediaStore row is found or added for it, and a "set as" chooser
 * opens; the image is set directly when that path cannot be used. The pendingPosition and
 * permissionRequestCode fields link the permission request to its result. The wallpaperPending
 * field links a direct wallpaper set to WallpaperSetReceiver's success toast.
 */
package com.mivorio.dev680484.app757993;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery217134 extends MivorioActivity implements PhotoClickListener {
    /**
     * Static and shared by every instance and by ThumbnailHolder, which reads both flags to decide
     * whether to attach a context menu and which entries to add; wallpaperEnabled is computed
     * once, when the class loads, from ShareIntentFactory.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();

    /**
     * One policy object for all instances; isAdEnabled queries it with the key "none".
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoIndexAdapter adapter;

    /**
     * -1 means no category yet; onCreate fills it from MenuActionHandler only while it still holds
     * -1.
     */
    int categoryId = -1;
    private int lastIndex = -1;

    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
     * by WallpaperSetReceiver, so the success toast appears only for wallpaper changes this
     * activity started.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Thumbnail edge length and grid column count, both derived from the display size in onCreate.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1; //1=grid, 0=list;


    private Uri exportImage(int position, boolean setAsWallpaper) {
        String assetName = getAssetPath(position);
        Uri assetFileUri;
        if(assetName != "")	{
            assetFileUri = Uri.parse(assetName);
        }
        else return null;

        File destFile = null;
        Uri destFileUri = null;

        if(assetFileUri != null) {
            String lastSegment = assetFileUri.getLastPathSegment();
            String filePrefix = lastSegment;
            // lastIndexOf points at the dot, so the suffix keeps it: "photo.png" gives ".png".
            String fileSuffix = lastSegment.substring(lastSegment.lastIndexOf("."));
            // For a wallpaper export the base name becomes "wallpaper" with the asset's own
            // extension, so "photo.png" is saved as "wallpaper.png", or "wallpaper1.png" when that
            // exists.
            if(setAsWallpaper) {
                if(lastSegment != null && !"".equals(lastSegment)) {
                    fileSuffix = lastSegment.substring(lastSegment.lastIndexOf("."));
                    filePrefix = "wallpaper";
                }
                else {
                    filePrefix = "wallpaper";
                    fileSuffix = ".jpg";
                }
            }
            else {
                if(lastSegment == null || "".equals(lastSegment)) {
                    filePrefix = "image";
                    fileSuffix = ".jpg";
                }
            }

            File extDir;
            // getExternalStoragePublicDirectory exists only from FROYO on; older builds compose
            // the same Pictures subfolder by hand from the storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                extDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Emoji Wallpaper");
            }
            else {
                extDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Emoji Wallpaper");
            }
            // mkdirs also creates any missing parent folders; its result is not checked, so a
            // failed create surfaces later as an IOException in the copy.
            if(!extDir.exists()) {
                extDir.mkdirs();
            }
            String savePath = extDir.getAbsolutePath();
            if(savePath != null) {
                savePath = uniqueFileUri(savePath, filePrefix, fileSuffix);
            }
            if(savePath != null) destFileUri = Uri.parse(savePath);
            if(destFileUri != null)	destFile = new File(destFileUri.getPath());

            if(destFile != null) {
                try {
                    copyStream(getResources().getAssets().openFd(assetName), destFile);
                    // The scan request lets MediaStore index the new file; setAsWallpaper later
                    // looks the file up there by its _data path.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return destFileUri;
    }

    private static String uniqueFileUri(String savePath, String filePrefix, String fileSuffix) {
        int i = 0;

        String fileName = filePrefix + fileSuffix;
        File destFile = new File(savePath, fileName);
        while(destFile.exists()) {
            ++i;
            fileName = filePrefix + i + fileSuffix;
            destFile = new File(savePath, fileName);
        }

        return ContentResolver.SCHEME_FILE + "://" + savePath + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. IOExceptions are printed and rethrown to the
     * caller. The output is closed in finally, which also flushes BufferedOutputStream; without
     * that, the last buffered bytes would never reach the file.
     */
    private static void copyStream(AssetFileDescriptor sourceDescriptor, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(sourceDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(in != null)
                    in.close();

                if(out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks the position up in the photo_files array, which is not the array the adapter displays,
     * so both arrays must keep the same order and length. Returns "" for an empty entry and
     * otherwise prefixes the gallery's asset folder.
     */
    private String getAssetPath(int position) {
        String assetPath = "";
        Resources res = getResources();
        String assetFiles[] = res.getStringArray(R.array.Gallery217134_photo_files);
        if(!"".equals(assetFiles[position])) {
            assetPath = "Gallery217134" + "/" + "gallery_757993_680484_217134" + "/" + assetFiles[position];
        }

        return assetPath;
    }

    /**
     * Takes one of two routes. Old devices without stream support get the asset written straight
     * into WallpaperManager. Otherwise the image is exported, turned into a MediaStore content Uri
     * and handed to a "set as" chooser.
     */
    private void setAsWallpaper(int position) {
        if(wallpaperEnabled)	{
            // Both conditions must hold: the SDK is below GINGERBREAD and WallpaperHelper reports
            // no stream support.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isStreamSupported()) {
                String assetName = getAssetPath(position);
                if(assetName != "") {
                    try {
                        // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast the
                        // call triggers finds it set and shows the success toast.
                        wallpaperPending = true;
                        InputStream bmp = getResources().getAssets().open(assetName);
                        try {
                            WallpaperManager.getInstance(this).setStream(bmp);
                        } finally {
                            bmp.close();
                        }
                    }
                    catch (IOException exc) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if(wallpaperEnabled) {
                String assetName = getAssetPath(position);
                if(assetName != "") {
                    Uri bmpUri;
                    // wallpaperEnabled is true inside this branch, so the export uses the
                    // "wallpaper" base name.
                    Uri origImage = exportImage(position, wallpaperEnabled);

                    File imageFileName = new File(origImage.getPath());
                    String absImageFileName = imageFileName.getAbsolutePath();

                    //choose among the image content uris the uri that contains the current image
                    Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, "_data=? ", new String[]{absImageFileName}, null);
                    // If the scanner has already indexed the copy, its _ID gives the content Uri;
                    // for example, id 42 gives EXTERNAL_CONTENT_URI/42. Otherwise, if the file
                    // exists, a row holding only its DATA path is inserted and the returned Uri is
                    // used.
                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        bmpUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (imageFileName.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absImageFileName);
                        bmpUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    else bmpUri = null;
                    // The cursor is closed before the chooser starts so it is not held open across
                    // the activity switch.
                    if (imageCursor != null) imageCursor.close();
                    // No copy was written or recorded, so there is nothing to offer.
                    if (bmpUri == null) Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                    if(bmpUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick an app that
                        // sets the image as wallpaper or similar; the grant flags pass URI access
                        // on to the chosen app, and "mimeType" repeats the type as an extra.
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(bmpUri, "image/*");
                        setAsIntent.putExtra("mimeType", "image/*");
                        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            // When no app can take the chooser, wallpaper settings open if
                            // WallpaperHelper allows it; otherwise the asset is set directly, the
                            // same way as on old devices.
                            if(WallpaperHelper.canOpenSettings()) {
                                WallpaperHelper.openSettings(this);
                            }
                            else {
                                try {
                                    if (assetName != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream bmp = getResources().getAssets().open(assetName);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(bmp);
                                            } finally {
                                                bmp.close();
                                            }
                                        }
                                        catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex1) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }

	/*
	 * Stock Event Handlers
	 */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The wallpaper receiver is registered first and stays registered until onDestroy, so it
        // covers the whole life of the activity.
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // Only fetched when unset, so a value already stored in the field is kept.
        if(categoryId == -1)
            categoryId = MenuActionHandler.getCategoryId(this);

        setupToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Aims at about a third of the shorter screen side, then rounds the column count up
            // and re-divides the width. For 1080x1920 this gives itemWidth 360 and 3 columns. For
            // 1000x1600 it starts at 333; 1000/333 is 3.003, so 4 columns, and itemWidth becomes
            // 250.
            itemWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth() / itemWidth;
            double widthByItem = (double)display.getWidth() / itemWidth;
            if(spanCount < widthByItem) spanCount += 1;

            itemWidth = display.getWidth() / spanCount;

            //changes in content do not change the layout size of the recycler view
            recyclerView.setHasFixedSize(true);

            // layoutType is 1 in the shown code, so the grid with spanCount columns is used; any
            // value other than 1 falls back to a vertical list.
            switch(layoutType)	{
                case 0: layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default: layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the PhotoClickListener, so a tap on a thumbnail ends in
            // openPhoto.
            adapter = new PhotoIndexAdapter(this, itemWidth, this);

            if(layoutType == 1) {
                // Spacing applies only to the grid, matching the grid-only column math above.
                SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, 4.0F);
                recyclerView.addItemDecoration(spacingItemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        AdController.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering an unregistered receiver would
        // throw.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The context menu handler stores the clicked position and request code 2 here before asking
     * for permission, and onRequestPermissionsResult reads them back.
     */
    private int pendingPosition;
    int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; a grant retries setAsWallpaper with
        // the stored position, and a denial or an empty result does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }

            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // ThumbnailHolder puts the adapter position in the item id and the action in the group id:
        // 1 for wallpaper and 3 for share.
        final int position = item.getItemId();
        if(position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: //set as wallpaper
                {
                    if(wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingPosition = position;

                        // The export writes into public external storage, so
                        // WRITE_EXTERNAL_STORAGE must be granted before setAsWallpaper runs;
                        // without it the flow waits for the permission result.
                        if (ContextCompat.checkSelfPermission(Gallery217134.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Permission is not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery217134.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the permission is requested
                                // again once the user confirms it.
                                String message = getString(R.string.file_save_permission_request);

                                android.support.v7.app.AlertDialog dialog = null;

                                // Yes requests the permission with permissionRequestCode, which
                                // was just set to 2, so the answer lands in case 2 of
                                // onRequestPermissionsResult; No only dismisses the dialog.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                ActivityCompat.requestPermissions(Gallery217134.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);

                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Gallery217134.this);

                                dialog = builder.setMessage(message).setPositiveButton(android.R.string.yes, dialogClickListener).setNegativeButton(android.R.string.no, dialogClickListener).create();

                                dialog.show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(Gallery217134.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else setAsWallpaper(position);
                    }

                    return true;
                }
                case 2: //open
                {
                    return true;
                }
                case 3: //share
                {
                    if(shareEnabled)
                    {
                        Intent share = null;
                        if(shareEnabled) {
                            share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");

                            String assetUriPath = null;
                            String assetName = getAssetPath(position);
                            if(assetName != "") {
                                // Sharing copies nothing to storage; the receiving app reads the
                                // asset through this provider authority followed by the asset
                                // path. The type sent is always image/jpeg.
                                assetUriPath = "content://com.mivorio.dev680484.app757993.provider.FileAssetProvider/" + assetName;
                            }

                            if(assetUriPath != null) {
                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(assetUriPath));
                                share = Intent.createChooser(share, getString(R.string.share_using));
                            }
                            else share = null;
                        }

                        // When the asset path is empty no intent is sent, but the item is still
                        // reported as handled below.
                        if(share != null) {
                            startActivity(share);
                            return true;
                        }
                    }

                    return true;
                }
                default:
                    break;
            }
        }

        // Items with other groups, or with NO_POSITION as id, go to the base activity.
        return super.onContextItemSelected(item);
    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void loadAds()
    {
        super.loadAds();
        // Re-shows the banner after the base class loads ads, as onCreate does.
        AdController.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public String[] getActivityClassNames()	{
        // Supplies the base activity with the class names listed in activity_000_classes.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery217134_activity_title);
    }

    @Override
    protected boolean isAdEnabled()	{
        // Ads depend on the shared policy with key "none".
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Resolves the content screen class by name at run time; if it cannot be found, the
     * ClassNotFoundException is swallowed and the tap does nothing. The position is passed as
     * "index_position", and CLEAR_TOP reuses an existing instance of that screen in the task.
     */
    @Override
    public void openPhoto(int position) {
        try {
            Class<?> contentClass = Class.forName("com.mivorio.dev680484.app757993.Gallery217134_Content");

            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {}
    }

    /**
     * Receives every wallpaper change while registered, whoever caused it, and shows the toast
     * only while wallpaperPending is set, then clears it.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of the photo_index_files array, loaded through
     * BitmapLoader with an ImageViewCallback per bind.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        String[] photoNames;
        Resources resources;
        int photoIndexArrayId = R.array.Gallery217134_photo_index_files;
        private BitmapLoader imageLoader = null;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoIndexAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);

            imageLoader = BitmapLoader.create(context);
            resources = context.getResources();

            photoNames = resources.getStringArray(photoIndexArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if(thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Built from the index array, while actions use getAssetPath on photo_files at the
                // same position.
                final String fileName = "Gallery217134/gallery_757993_680484_217134/" + photoNames[position];

                ImageViewCallback callback = new ImageViewCallback(thumbnailHolder.thumbnail, fileName);
                // The tag records which file this recycled view is waiting for; it is cleared when
                // the loader returns a drawable at once, so nothing is left pending.
                thumbnailHolder.thumbnail.setTag(fileName);

                BitmapDrawable image = imageLoader.load(fileName, callback);

                if (image != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(image);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The count comes only from the index array; getAssetPath indexes photo_files with
            // these same positions.
            return photoNames.length;
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            /**
             * Every view gets the click handler; the context menu is attached only when at least
             * one of the wallpaper and share flags is on. The thumbnail is forced to a square of
             * thumbnailSize.
             */
            public ThumbnailHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {
                super(view);

                listener = clickListener;
                view.setOnClickListener(this);
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(clp);
                }
            }

            @Override
            public final void onClick(View view) {
                if(listener != null) {
                    // The position is read at click time, so it reflects where the holder sits in
                    // the adapter now, not at bind time.
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the item id, and groups 1 and 3 match the wallpaper
                // and share cases of onContextItemSelected.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if(shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
