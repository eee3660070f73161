/*
 * Reads bundled assets back through the app's asset content provider. Both open calls, the type
 * and the metadata query must agree with the raw asset bytes. A missing file must fail to open,
 * yet still answer a query that has no size.
 */
package com.mivorio.dev869511.app1004528;

import static com.mivorio.dev869511.app1004528.GalleryTest.photo;
import static com.mivorio.dev869511.app1004528.GalleryTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private Uri asset(String path) {
        // The authority is the package name plus ".assets", so the URI reaches this app's
        // provider.
        return Uri.parse("content://" + context.getPackageName() + ".assets/" + path);
    }

    @Test
    public void servesBundledPhotosByContentUri() throws Exception {
        final Uri uri = asset("Gallery209155/gallery_0/red_circle.jpg");
        final byte[] bytes = photo("red_circle.jpg");
        // Both open routes must return exactly the bytes AssetManager gives for the same file.
        assertArrayEquals(bytes, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(bytes, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        // image/jpeg for a .jpg file, as the query's MIME column also reports.
        assertEquals("image/jpeg", resolver.getType(uri));

        final Cursor cursor = resolver.query(uri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // SIZE must equal the asset's full byte count.
        assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        // DATA holds only the file name, not a path.
        assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
    }

    @Test
    public void missingAssetsAreNotFoundAndReportNoSize() {
        final Uri uri = asset("Gallery209155/gallery_0/none.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message names the full URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        final Cursor cursor = resolver.query(uri, null, null, null, null);
        // The query still returns a cursor, but with three columns and SIZE absent.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertEquals(3, cursor.getColumnCount());
    }
}
