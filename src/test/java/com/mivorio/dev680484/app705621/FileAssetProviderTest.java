/*
 * Checks the content provider that serves app assets by content URI. A query returns one row with
 * the asset's name, byte size, MIME type and data column, and both plain and typed opens give a
 * descriptor of the asset's full length. A missing asset gives a row without a size column, and
 * opening it fails with FileNotFoundException.
 */
package com.mivorio.dev680484.app705621;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev680484.app705621.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void queryDescribesTheAssetAndOpenGivesItsBytes() throws Exception {
        Uri uri = Uri.parse(BASE + "Gallery114423/gallery_0/photo_3.jpg");
        // The expected length comes from the asset manager's own descriptor, so the provider must
        // report the same byte count.
        long length = RuntimeEnvironment.getApplication().getAssets().openFd("Gallery114423/gallery_0/photo_3.jpg").getLength();

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The data column holds only the file name, not the asset path.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r")) {
            assertEquals(length, file.getLength());
        }
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(length, file.getLength());
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(BASE + "Gallery114423/gallery_0/none.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The query still returns a cursor, but getColumnIndex gives -1 because it has no size
            // column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
