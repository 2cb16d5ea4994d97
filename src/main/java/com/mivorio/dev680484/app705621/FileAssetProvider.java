/*
 * Content provider that serves files from the app's assets, naming each asset by the URI path
 * without its leading slash. query returns a single-row cursor describing the asset. openAssetFile
 * and openTypedAssetFile return a descriptor for it. The write operations change nothing and
 * report zero rows or no URI. The AssetManager taken in onCreate is shared by all of these.
 */
package com.mivorio.dev680484.app705621;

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

@SuppressWarnings({"ResultOfMethodCallIgnored", "resource", "unused", "SameReturnValue"})
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever its path. query also puts this value in its MIME
        // type column.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        String file = uri.getPath().substring(1);
        long fileSize = 0L;

        if (file != null) {
            AssetFileDescriptor f;
            try {
                // openFd throws for assets stored compressed in the package. For those, as for
                // missing assets, fileSize stays 0.
                f = assetManager.openFd(file);
                if (f != null) {
                    fileSize = f.getLength();
                    f.close();
                }
            }
            catch (IOException e) {
                // size stays unknown
            }
        }

        // With an unknown or zero size the SIZE column is left out rather than reporting 0. The
        // row below must keep the same column order.
        String columnHeadings[] = fileSize == 0L
                ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }
                : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };

        MatrixCursor c = new MatrixCursor(columnHeadings);

        // The display name and the data column both hold the last path segment, not the full asset
        // path.
        c.addRow(fileSize == 0L
                ? new Object[] { uri.getLastPathSegment(), getType(uri), uri.getLastPathSegment() }
                : new Object[] { uri.getLastPathSegment(), fileSize,getType(uri), uri.getLastPathSegment() });
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    private static String unableToOpenMessage(Uri uri) {
        // Formats the localized not-found message with the URI.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String file = uri.getPath().substring(1);

        if (file == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            // An IOException from a missing or compressed asset becomes FileNotFoundException, the
            // checked exception this method declares.
            return assetManager.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String file = uri.getPath().substring(1);

        if (file == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            // The MIME type filter and the options are not consulted, so any request gets the
            // asset as stored.
            return assetManager.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }
}
