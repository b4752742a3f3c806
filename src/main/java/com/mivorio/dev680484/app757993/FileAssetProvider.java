/*
 * Read-only content provider that serves files from the app's assets, treating the URI path
 * without its leading slash as the asset name. onCreate caches the AssetManager that the open and
 * query methods use. Both open methods return an asset file descriptor, and query returns a single
 * row with the name, an optional size, a fixed JPEG MIME type and a data value. Writes change
 * nothing, and openFile returns null, so descriptors come only from the asset-file methods.
 */
package com.mivorio.dev680484.app757993;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
	private AssetManager assetManager;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Not supported
		return 0;
	}

	@Override
	public String getType(Uri uri) {
        // Every URI is reported as a JPEG, whatever the asset really contains.
        return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Not supported
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// The path minus its leading slash is the asset name, so /images/a.jpg opens images/a.jpg.
		// An empty path, or any IOException, becomes FileNotFoundException.
		final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
				throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		}
		
		throw new FileNotFoundException(unableToOpenMessage(uri));
	}
	
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Follows the same path rule and error handling as openAssetFile; the MIME filter and
		// options are ignored.
		final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
				throw new FileNotFoundException(unableToOpenMessage(uri));
			}
		}
		
		throw new FileNotFoundException(unableToOpenMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		
		// Stays 0 when the path is empty or opening the asset throws, which controls the columns
		// chosen below.
		long length = 0;
		
		if (path != null) {
			AssetFileDescriptor afd;
			try {
				afd = assetManager.openFd(path);
				if (afd != null) {
					length = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) {
						// Ignore
					}
				}
			} catch (IOException e) {
				// Ignore
			}
		}
		
		String[] columns;
		// When the size is unknown, the SIZE column is left out instead of being reported as 0.
		if (length == 0) {
			columns = new String[] {
				OpenableColumns.DISPLAY_NAME, 
				MediaStore.MediaColumns.MIME_TYPE, 
				MediaStore.MediaColumns.DATA
			};
		} else {
			columns = new String[] {
				OpenableColumns.DISPLAY_NAME, 
				OpenableColumns.SIZE, 
				MediaStore.MediaColumns.MIME_TYPE, 
				MediaStore.MediaColumns.DATA
			};
		}
		
		MatrixCursor cursor = new MatrixCursor(columns);
		if (length == 0) {
            // DISPLAY_NAME and DATA both hold the last path segment, so /images/a.jpg gives a.jpg
            // for each rather than a filesystem path.
            cursor.addRow(new Object[] {
				uri.getLastPathSegment(), 
				"image/jpeg", 
				uri.getLastPathSegment()
			});
		} else {
            cursor.addRow(new Object[] {
				uri.getLastPathSegment(), 
				length, 
				"image/jpeg", 
				uri.getLastPathSegment()
			});
        }
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Not supported
		return 0;
	}
	
	/**
	 * Formats the URI into the unable_to_open_file string resource, taken from the application
	 * instance.
	 */
	private static String unableToOpenMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
