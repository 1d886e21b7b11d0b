/*
 * Serves files from the app's assets through a content provider, using the URI path without its
 * leading slash as the asset name. query returns a one-row cursor describing the file, and the
 * open methods hand back the asset's descriptor, turning any IOException into a
 * FileNotFoundException with a localized message. Every file is reported as image/jpeg, the write
 * methods change nothing, and openFile returns null.
 */
package com.mivorio.dev614544.app749719;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
        // The message comes from the application singleton rather than the provider's context.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Dropping the first character turns "/img/a.jpg" into the asset name "img/a.jpg".
        String filename = uri.getPath().substring(1);
        long fileSize = 0;
        if (filename != null) {
            try {
                // openFd fails for assets stored compressed, which leaves fileSize at 0.
                AssetFileDescriptor fd = assetManager.openFd(filename);
                if (fd != null) {
                    fileSize = fd.getLength();
                    // Only the length is needed, so the descriptor is closed right away.
                    try {fd.close();} catch (IOException ignore) {}
                }
            } catch (IOException ignore) {}
        }

        // A size of 0, whether unknown or a truly empty file, drops the _size column instead of
        // reporting 0.
        MatrixCursor matrixCursor = new MatrixCursor(fileSize == 0 ?
                new String[]{"_display_name", "mime_type", "_data"} :
                new String[]{"_display_name", "_size", "mime_type", "_data"});
        // Row values follow the column order above, with the last path segment used as both
        // display name and _data.
        matrixCursor.addRow(fileSize == 0 ?
                new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});

        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) { return "image/jpeg"; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String unused1, String[] unused2) { return 0; }

    @Override
    public int update(Uri uri, ContentValues cv, String unused1, String[] unused2) { return 0; }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) { return null; }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename == null) throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            // The caller gets the open descriptor and is responsible for closing it.
            return assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename == null) throw new FileNotFoundException(buildErrorMessage(uri));
        try {
            // The MIME filter and options are ignored, so this behaves exactly like openAssetFile.
            return assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

}
