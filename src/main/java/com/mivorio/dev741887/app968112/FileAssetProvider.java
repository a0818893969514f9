/*
 * Serves files packed in the app's assets through content URIs, where the URI path minus its
 * leading slash is the asset path. onCreate keeps the AssetManager, which query, openAssetFile and
 * openTypedAssetFile then use to open that path. query returns a one-row cursor describing the
 * asset, and the two open methods hand back its file descriptor. Every asset is reported as
 * image/jpeg, and delete, insert and update change nothing. The gallery's share action builds its
 * URIs from asset paths under Gallery201103/gallery_0.
 */
package com.mivorio.dev741887.app968112;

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

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A Content Provider that provides URI access to the files in assets
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and used by every read method, so none of them can work before onCreate has
     * run.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    /**
    * Delete, insert and update are not supported.
    * On all methods, the uri should be in the format: "content://authority/path/to/asset"
    */

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports zero affected rows, since nothing can be deleted.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed and does not depend on the asset's real content.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // A null result signals that nothing was inserted.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        long length = 0;

        // Look up the asset's length; it stays 0 when the asset cannot be opened
        if (path != null) {
            try {
                // openFd only succeeds for assets stored uncompressed in the APK; for other assets
                // it throws IOException and the length stays 0.
                AssetFileDescriptor descriptor = assets.openFd(path);
                if (descriptor != null) {
                    length = descriptor.getLength();
                    descriptor.close();
                }
            } catch (IOException e) {
                // keep the length found so far
            }
        }

        String [] columns;
        // A length of 0 covers both an empty asset and one that could not be opened; both leave
        // out the SIZE column.
        if (length == 0) {
            columns = new String[] { MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA };
        } else {
            columns = new String[] { MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA };
        }

        // The size column is only reported when the length is known
        MatrixCursor cursor = new MatrixCursor(columns);

        // Row values follow the column order chosen above, and the last path segment fills both
        // the display name and DATA, for example "a.jpg" for both.
        if (length == 0)
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg",
                                uri.getLastPathSegment() });
        else
            cursor.addRow(new Object[] { uri.getLastPathSegment(), length, "image/jpeg",
                                uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // No plain file descriptor is offered; callers get descriptors through the two asset-file
        // methods below.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(errorMessage(uri));

        try {
            // The caller owns the returned descriptor and must close it.
            return assets.openFd(path);
        } catch (IOException e) {
            // The IOException is rethrown as FileNotFoundException, the only checked exception
            // this signature allows.
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    /**
     * Opens the asset named by the URI path; the MIME type filter is ignored
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri,
            String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(errorMessage(uri));

        try {
            // Opens the asset exactly as openAssetFile does, so both methods give the same result
            // for the same URI.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    /**
     * Formats the URI into a localized string resource through the application singleton, which
     * lets this static helper work without a Context.
     */
    private static String errorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file,uri);
    }

}
