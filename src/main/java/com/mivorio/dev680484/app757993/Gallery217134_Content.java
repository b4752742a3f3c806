/*
 * Shows the gallery's photos one per page in a swipeable pager. Three parallel string-array
 * resources (files, titles, captions) line up with pager positions. The adapter keeps weak
 * references to the pages it has built, so a caption toggle and the page callbacks can push the
 * shared captionsVisible flag to pages already on screen. Share copies the asset into internal
 * files and sends it through a provider URI. Set-as-wallpaper checks write-storage permission,
 * exports the asset to public Pictures, finds or inserts its media-store row and offers a chooser,
 * and falls back to settings or WallpaperManager. A receiver registered in onCreate and
 * unregistered in onDestroy reports a wallpaper change only when this screen started one.
 */
package com.mivorio.dev680484.app757993;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery217134_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this screen shares one policy object; isAdEnabled asks it with
	 * the key "none".
	 */
	private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();

	PhotoPagerAdapter pagerAdapter;
	/**
	 * Builds one PhotoViewerFragment per entry of the photo file array and records each live
	 * instance by position.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		
		/**
		 * Maps position to the last fragment built for it. The references are weak so the pager
		 * stays the owner. Entries are cleared but never removed, so a lookup can return a
		 * reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			// Stays null if resources are unavailable. Each position indexes all three arrays, so
			// the title and caption arrays need at least as many entries as the file array, which
			// alone sets getCount.
			Fragment result = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] photo_files =
					resources.getStringArray(R.array.Gallery217134_photo_files);
				
				String[] photo_titles =
					resources.getStringArray(R.array.Gallery217134_photo_titles);
				
				String[] photo_captions =
					resources.getStringArray(R.array.Gallery217134_photo_captions);
				
				if ((photo_files != null) &&
					(photo_titles != null) &&
					(photo_captions != null)) {
					// The captions flag is copied in at creation; later toggles reach the page
					// only through setCaptions.
					result = PhotoViewerFragment.newInstance(
						"Gallery217134/" + "gallery_757993_680484_217134/" + photo_files[position],
						photo_titles[position],
						photo_captions[position],
						captionsVisible,
						bitmapLoader);
				}
			}
			return result;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base class returns the fragment it already holds for this position, or builds
			// one through getItem, so repeated calls for one position refresh the cache rather
			// than duplicate pages.
			PhotoViewerFragment fragment =
				(PhotoViewerFragment)super.instantiateItem(container, position);
			if (fragment != null) {
				WeakReference<Fragment> item = fragmentCache.get(position);
				if (item != null) {
					// Drops the old reference before storing the new one for the same position.
					item.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> item = fragmentCache.get(position);
			if (item != null) {
				// Only the reference is cleared; the map key stays, and the caption loop skips it
				// because get() then yields null.
				item.clear();
			}

		}

		@Override
		public final int getCount() {
			// Count comes from the file array only; e.g. five file names give five pages whatever
			// the other arrays hold.
			return getResources().getStringArray(R.array.Gallery217134_photo_files).length;
		}
	}

	int selectedIndex = -1;
	PhotoViewPager pager;

	/**
	 * Written by checkStoragePermission and read later by the rationale dialog's Yes button.
	 */
	private int permissionRequestCode;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a change this screen started through WallpaperManager shows the toast; other
			// WALLPAPER_CHANGED broadcasts are ignored. Resetting the flag limits it to one toast
			// per request.
			if (wallpaperPending) {
				Toast.makeText(
					context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
					.show();
				wallpaperPending = false;
			}
		}
	}
	
	private Uri exportPhotoToGallery(int position, final boolean isWallpaper) {

		
		String assetFileName = getPhotoPath(position);
		String fileName = "";
		String fileExtension = "";
		File wallpaperFile = null;
		Uri wallpaperUri = null;
		if (assetFileName != "") {
			
			Uri source = Uri.parse(assetFileName);
			
			if (source != null) {
				String sourceLastPath = source.getLastPathSegment();

				fileName = sourceLastPath;
				// The extension keeps its dot, e.g. "sunset.png" gives ".png".
				fileExtension = sourceLastPath.substring(sourceLastPath.lastIndexOf("."));
				// Wallpaper exports reuse one base name, so "sunset.png" is saved as
				// wallpaper.png, then wallpaper1.png on the next export.
				if (isWallpaper) {
					if (sourceLastPath != null && !"".equals(sourceLastPath)) {
						fileExtension = sourceLastPath.substring(sourceLastPath.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (sourceLastPath == null || "".equals(sourceLastPath)) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				File pictureFolder = null;
				// API 8 and later have a public Pictures directory; older builds build the same
				// path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Emoji Wallpaper");
				} else {
					pictureFolder = new File(Environment.getExternalStorageDirectory() +
						File.separator + "Pictures" +
						File.separator + "Emoji Wallpaper");
				}
				// The result of mkdirs is not checked; if the folder cannot be made, the copy
				// below throws IOException, which is printed.
				if (!pictureFolder.exists()) {
					pictureFolder.mkdirs();
				}
				String path = pictureFolder.getAbsolutePath();
				String uniqueFile = null;
					
				if (path != null) {
					// Picks the first free name so an earlier export is never overwritten.
					uniqueFile = uniqueFileUri(path, fileName, fileExtension);
				}
				wallpaperUri = uniqueFile != null ? Uri.parse(uniqueFile) : null;
				wallpaperFile = (wallpaperUri != null) ? new File(wallpaperUri.getPath()) : null;
				if (wallpaperFile != null) {
					try {
						// openFd only works for assets stored uncompressed in the package;
						// otherwise it throws and the copy is skipped.
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetFileName);
						copyAssetToFile(afd, wallpaperFile);
						// Indexing lets setWallpaper find the file in the media store by its path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return wallpaperUri;
	}

	private static String uniqueFileUri(String path, String fileName, String fileExtension) {
		String actualName = fileName;
		int i = 0;
		File file = new File(path, actualName + fileExtension);
		while (file.exists()) {
			i = i + 1;
			actualName = fileName + String.valueOf(i);
			file = new File(path, actualName + fileExtension);
		}
		return "file://" + path + File.separator + file.getName();
	}

	private boolean shouldRestorePosition = true;
	@Override
	protected final boolean isNavigationEnabled() {
		return true;
	}
	/**
	 * Read once when the activity object is created; menus and wallpaper actions all check this
	 * copy.
	 */
	private boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private boolean wallpaperPending = false;
	/**
	 * Overwritten in onCreate from saved state or captionsEnabled.
	 */
	private boolean captionsVisible = captionsEnabled;
	private BitmapLoader bitmapLoader = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupToolbar();
		if (savedInstanceState != null) {
			// "CaptionState" is the same key onSaveInstanceState writes; it defaults to showing
			// captions.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}
		
		// Must exist before the adapter builds pages, since getItem hands it to every fragment.
		bitmapLoader = BitmapLoader.create(this);
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; removing either side breaks the pairing.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Set a 16dp margin between pages
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (shouldRestorePosition) {
			int position = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// The caller passes the page to open as "index_position"; without it the pager
				// stays on page 0.
				position = extras.getInt("index_position", -1);
			}
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}
		AdController.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Position.BANNER);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo";
	}
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery217134_activity_title);
	}

	@Override
	protected final boolean isAdEnabled() {
		return adPolicy.isEnabled(this, "none");
	}

	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_main);
	}

	
	
	/**
	 * Returns the asset path for the index, or "" when the index is out of range or the entry is
	 * blank; e.g. index 3 of a three-entry array gives "". Callers test for "" before opening
	 * assets.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles =
			getResources().getStringArray(R.array.Gallery217134_photo_files);
		String fileName;
		if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
			fileName = "Gallery217134/" + "gallery_757993_680484_217134/" + photoFiles[index];
		} else {
			fileName = "";
		}
		return fileName;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean menuProcessed = false;
		int id = item.getItemId();
		int position;
		switch (id) {
			case R.id.share:
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				menuProcessed = true;
				break;
			case R.id.set_as_wallpaper:
				// The wallpaper is set either at once if permission is held, or later in
				// onRequestPermissionsResult.
				checkStoragePermission();
				menuProcessed = true;
				break;
			case R.id.captions:
				captionsVisible = !captionsVisible;
				position = pager.getCurrentItem();
				// Only the visible page animates; the loop switches the other live pages silently.
				// Pages not yet built receive the flag through getItem.
				setFragmentCaptions(position, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
					if (reference != null) {
						fragment = reference.get();
					}
					PhotoViewerFragment pvf = (PhotoViewerFragment)fragment;
					if (i != position && pvf != null) {
						pvf.setCaptions(captionsVisible, false);
					}
				}
				menuProcessed = true;
				break;
			default:
				menuProcessed = super.onOptionsItemSelected(item);
		}
		return menuProcessed;
	}

	/**
	 * Bounds are checked first because onPageScrolled passes position + 1, which is out of range
	 * on the last page. Going through instantiateItem may build the fragment if the adapter holds
	 * none for that position.
	 */
	private void setFragmentCaptions(int position, boolean visible, boolean animate) {
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment pvf = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (pvf != null) {
				pvf.setCaptions(visible, animate);
			}
		}
	}

	/**
	 * Copies the asset into internal files under a time-based name plus the original extension,
	 * e.g. "123456789.png". It then sends that copy through a provider URI whose authority is the
	 * package name plus ".provider". Returns null when sharing is off, the position has no asset,
	 * or any step of the copy fails.
	 */
	private Intent createShareIntent(final int position) {
		Intent share = null;
		if (shareEnabled) {
			share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			String originalPhoto = getPhotoPath(position);
			String shareFileName;
			if (originalPhoto != "") {
				shareFileName = originalPhoto.substring(originalPhoto.lastIndexOf("."));
				shareFileName = String.valueOf(System.currentTimeMillis()) +
					shareFileName;
				File shareFile = new File(getFilesDir(), shareFileName);
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					is = getAssets().open(originalPhoto);
					byte[] buffer = new byte[1024];
					fos = new FileOutputStream(shareFile);
					int read;
					// Reads 1024-byte chunks until read returns zero or less.
					while ((read = is.read(buffer, 0, 1024)) > 0) {
						fos.write(buffer, 0, read);
					}
					fos.close();
					is.close();
					is = null;
					fos = null;
					Uri photoUri = FileProviderWrapper.getUriForFile(
							getApplicationContext(),
							getPackageName() + ".provider",
							shareFile);
					// Without the read grant the receiving app cannot open the provider URI.
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, photoUri);
				} catch (Exception e) {
					// Any failure discards the intent, so the caller starts nothing.
					share = null;
		
				} finally {
					// Set to null once closed above, so only a failed copy closes them here.
					try {
						if (is != null) {
							is.close();
						}
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
					}
				}
			} else {
				share = null;
			}
		}
		return share;
	}

	/**
	 * Wraps the share intent in a chooser titled with share_using; stays null whenever
	 * createShareIntent does.
	 */
	private Intent createShareChooser(int position) {
		Intent shareChooser = null;
		if (shareEnabled) {
			shareChooser = createShareIntent(position);
			if (shareChooser != null) {
				shareChooser = Intent.createChooser(
						shareChooser,
						getString(R.string.share_using));
			}
		}
		return shareChooser;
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
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, the page at position and the one after it are both on screen, so both
		// get the current flag without animation.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position + 1, captionsVisible, false);

	}
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public final void onPageSelected(int position) {
		pager.pageChangeListener = null;
		setFragmentCaptions(position, captionsVisible, false);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same key and default as onCreate, so both restore paths agree.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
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
		// Releases the receiver registered in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Copies through an 8 KB buffer until read returns -1. IOExceptions from the copy or from
	 * closing are printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor afd, final File destination) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8 * 1024];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
        // Items are told apart by group id (1 wallpaper, 3 share), not item id, which is 0 for
        // both; onContextItemSelected switches on the same groups.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
        	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
        	menu.add(3, 0, 0,R.string.photo_context_menu_share);
        }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean menuProcessed = false;
		int position = pager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					checkStoragePermission();
				}
				menuProcessed = true;
				break;
			case 2:
				menuProcessed = true;
				break;
			case 3:
				if (shareEnabled) {
					Intent share = createShareChooser(position);
					if (share != null) {
						startActivity(share);
					}
				}
				menuProcessed = true;
				break;
			default:
				break;
			}
		}
		// Groups not handled above fall through to the base class.
		if (!menuProcessed) {
			menuProcessed = super.onContextItemSelected(item);
		}
			
		return menuProcessed;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are removed when their feature is off. Share is added in code under R.id.share so
		// onOptionsItemSelected matches it; it is always shown as an action with an icon.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareItem =
				menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected final int getThemeStyle() {
		// Swaps each unpinned detail style for its pinned form; any other style passes through
		// unchanged.
		int style = super.getThemeStyle();
		if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			style = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else {
			if (style == R.style.DetailOverrides_UnpinnedNoImage) {
				style = R.style.DetailOverrides_PinnedNoImage;
			}
		}
		return style;
	}
	@Override
	public final void loadAds() {
		super.loadAds();
		// Shows the banner again after the base class loads ads, as onCreate does.
		AdController.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Position.BANNER);

	}

	/**
	 * Matched in onRequestPermissionsResult; other request codes go to the base class.
	 */
	private static final int WRITE_PERMISSION_REQUEST_CODE = 2;
	private void checkStoragePermission() {
		
		permissionRequestCode = WRITE_PERMISSION_REQUEST_CODE;
		
		// If permission is already held, the wallpaper is set at once. Otherwise the system
		// decides whether a rationale dialog comes first.
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				DialogInterface.OnClickListener dialogClicked = new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// Only Yes requests the permission; No leaves the wallpaper unset.
							ActivityCompat.requestPermissions(Gallery217134_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
						default:
							break;
						}
					};
				};
				String message = getString(R.string.file_save_permission_request);
				new android.support.v7.app.AlertDialog.Builder(this)
					.setMessage(message)
					.setPositiveButton(android.R.string.yes, dialogClicked)
					.setNegativeButton(android.R.string.no, dialogClicked)
					.create()
					.show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_REQUEST_CODE);
			}
		} else {
			setWallpaper(pager.getCurrentItem());
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case WRITE_PERMISSION_REQUEST_CODE:
				// An empty result array means the request was cancelled. The page used is the one
				// current when the result arrives.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * From API 9, or when streaming is supported, it exports the photo, finds or creates its
	 * media-store row and offers an attach-data chooser. If no app handles the chooser, it opens
	 * settings or writes the asset through WallpaperManager. Other devices write the asset
	 * straight through WallpaperManager.
	 */
	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isStreamSupported()) {
				if (wallpaperEnabled) {
					String fileName;
					fileName = "";
					String assetFileName = getPhotoPath(position);
					if (assetFileName != "") {
						// wallpaperEnabled is true here, so the copy is named wallpaper with the
						// asset's extension.
						Uri sourceUri = exportPhotoToGallery(position, wallpaperEnabled);

						File wallpaperFile = new File(sourceUri.getPath());
						fileName = wallpaperFile.getAbsolutePath();

						String imageCols[] = { MediaStore.Images.Media._ID };
						// Looks up the copy by its file path. If the scan has not indexed it yet,
						// no row is found and the next branch inserts one when the file exists.
						Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							imageCols,
							MediaStore.Images.Media.DATA + "=?" + " ",
							new String[]{fileName},
							null
						);
						Uri wallpaperUri;
						if (imageCursor != null && imageCursor.moveToFirst()) {
							int imageId = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
							String imageIdText = String.valueOf(imageId);
							// Builds the item URI from the row id, e.g. id 42 gives the images
							// collection URI with "/42" appended.
							wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageIdText);
						} else if (wallpaperFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, fileName);
							wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							wallpaperUri = null;
						}
						if (imageCursor != null) {
							imageCursor.close();
						}
						// No copy was written or recorded, so there is nothing to offer.
						if (wallpaperUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
						if (wallpaperUri != null) {
							Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");
							// The grants let the chosen app read the media-store item; the
							// new-task flag is added after wrapping so it applies to the chooser.
							wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							wallpaperIntent = Intent.createChooser(
									wallpaperIntent,
								getString(R.string.set_as_chooser_title));
							wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(wallpaperIntent);
							} catch (ActivityNotFoundException anfe) {
								if (WallpaperHelper.canOpenSettings()) {
									WallpaperHelper.openSettings(this);
								} else {
									try {
										if (assetFileName != "") {
											// Set before setStream so the WALLPAPER_CHANGED
											// broadcast it causes shows the success toast.
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(assetFileName);
											try {
												WallpaperManager.getInstance(this)
													.setStream(is);
											} finally {
												is.close();
											}
										}
									} catch (IOException ioe) {
										// Cleared on failure so a later, unrelated wallpaper
										// change shows no toast.
										wallpaperPending = false;
										Toast.makeText(Gallery217134_Content.this,
											R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG).show();
									} catch (NullPointerException npe) {
									}
								}
							}
						}

					}
				}
			} else {
				// Same asset path check as above, then a direct write through WallpaperManager.
				String assetFileName = getPhotoPath(position);
				if (assetFileName != "") {
					
					try {
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetFileName);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
					} catch (IOException ioe) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
	}
	

}
