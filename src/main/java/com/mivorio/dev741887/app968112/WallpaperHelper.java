/*
 * Fixed answers for wallpaper routing plus a MediaStore helper. The two queries always return
 * false, launchFallbackHandler starts ACTION_SET_WALLPAPER, and insertIntoMediaStore registers a
 * copied photo and returns its content Uri or null.
 */
package com.mivorio.dev741887.app968112;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Device-specific wallpaper handling; no device quirk is known here.
 */
final class WallpaperHelper {

    static boolean prefersAttachIntent() {
        return false;
    }

    static boolean hasFallbackHandler() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void launchFallbackHandler(Activity activity) {
        // startActivity throws ActivityNotFoundException if no installed app handles this action.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Inserts a MediaStore row for a photo copied into a Pictures album. From Android 10 the
     * MediaStore refuses a file path and gives the row a file of its own, so the copy's bytes are
     * written through the new row. Returns null when the row cannot be made or filled.
     */
    static Uri insertIntoMediaStore(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Below Android 10 the existing file is registered by its path; nothing is copied, and the
        // row refers to the file where it lies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // For .../Trips/a.jpg this gives the display name a.jpg under Pictures/Trips. The file
        // must have a parent directory, or getParentFile returns null.
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + file.getParentFile().getName());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            // android.os.FileUtils.copy exists only from Android 10, which this branch guarantees;
            // the try block closes both streams.
            FileUtils.copy(in, out);
            return uri;
        } catch (IOException e) {
            // an empty row would show in the gallery as a broken photo
            resolver.delete(uri, null, null);
            return null;
        }
    }
}
