/*
 * Content provider that serves bundled asset files, using the URI path without its leading slash
 * as the asset name. Opening returns an asset descriptor from the AssetManager, and query returns
 * a single metadata row. Every URI is typed image/jpeg, and insert, update and delete change
 * nothing.
 */
package com.mivorio.dev869511.app1004528;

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

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
extends ContentProvider {

	/**
	 * Gets the message through the application singleton rather than this provider's context,
	 * formatting the URI into the string.
	 */
	private static String buildErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
	
	private AssetManager assetManager;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Cached here; asset opens and queries read through this manager.
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path == null) {
	        throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try {
			// openFd works only for assets stored uncompressed; others throw IOException, which is
			// reported as a missing file.
			return assetManager.openFd(path);
		} 
		catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path =  uri.getPath().substring(1);
		if (path == null) {
	        throw new FileNotFoundException(buildErrorMessage(uri));
		}
		try {
			return assetManager.openFd(path);
		} 
		catch (IOException e) {
	        throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path =  uri.getPath().substring(1);
		// Stays 0 when the asset cannot be opened, which also drops the size column below.
		long fileSize = 0L;
		if (path != null) {
			try {
				// Opened only to read its length and then closed; failures on close are ignored.
				AssetFileDescriptor fd = assetManager.openFd(path);
				if (fd != null) {
					fileSize = fd.getLength();
					try {
						fd.close();
					} 
					catch (IOException e) {
					}
				}
			} 
			catch (IOException e) {
			}
		}
		
		String[] cols = new String[] {
				OpenableColumns.DISPLAY_NAME,
				OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA
		};
		// A size of 0, whether from a failed open or an empty asset, leaves out the SIZE column,
		// so callers cannot expect that column in every cursor.
		if (fileSize == 0L) {
			cols = new String[] {
					OpenableColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		}
		
		MatrixCursor cursor = new MatrixCursor(cols);
		Object[] values;
		if (fileSize == 0L) {
			// The name and data columns both hold the last path segment; for a URI path of
			// /img/a.jpg both are a.jpg.
			values = new Object[] {
					uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment()
			};
		}
		else {
			values = new Object[] {
					uri.getLastPathSegment(),
					fileSize,
					"image/jpeg",
					uri.getLastPathSegment()
			};
		}
		
		cursor.addRow(values);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
