/*
 * Checks both share paths end to end. Each test triggers a share, unwraps the chooser the activity
 * started, and reads the shared stream back through the ContentResolver to compare it byte for
 * byte with the asset. The grid test also checks FileAssetProvider's metadata row and what it does
 * with a path that has no asset.
 */
package com.mivorio.dev741887.app968112;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Closes the stream it is handed, even when readAllBytes throws.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** The stream URI of the chooser the activity started last. */
    private static Uri sharedUri(Activity activity) {
        // Fails unless the last start was a chooser wrapping an ACTION_SEND that carries an
        // EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void viewerSharesACopyOfThePhotoThroughTheFileProvider() throws Exception {
        Gallery201103_Content viewer = PhotoViewerTest.startViewer(1).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        Uri uri = sharedUri(viewer);
        // The viewer's Uri comes from the app's .provider authority rather than the asset
        // provider, so the bytes compared are those of the copied file.
        assertEquals(viewer.getPackageName() + ".provider", uri.getAuthority());
        assertArrayEquals(read(viewer.getAssets().open("Gallery201103/gallery_0/photo_green.jpg")),
                read(viewer.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery201103 grid = Robolectric.setupActivity(Gallery201103.class);
        // The context item gets both an id and a group id, and the test expects this to share the
        // yellow photo of gallery_0.
        RoboMenuItem share = new RoboMenuItem(3);
        share.setGroupId(3);
        grid.onContextItemSelected(share);

        Uri uri = sharedUri(grid);
        ContentResolver resolver = grid.getContentResolver();
        byte[] asset = read(grid.getAssets().open("Gallery201103/gallery_0/photo_yellow.jpg"));
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The query row must name the asset's file and report its byte length as SIZE.
            assertEquals("photo_yellow.jpg", row.getString(row.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            assertEquals(asset.length, row.getLong(row.getColumnIndex(MediaStore.Images.Media.SIZE)));
        }

        Uri missing = Uri.parse("content://com.mivorio.dev741887.app968112.provider.FileAssetProvider/Gallery201103/none.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // For a path with no asset, the query still returns a cursor, but one without a SIZE
            // column.
            assertEquals(-1, row.getColumnIndex(MediaStore.Images.Media.SIZE));
        }
        try {
            resolver.openInputStream(missing);
            fail("a missing asset opened");
        } catch (FileNotFoundException e) {
            // The message must be the app's unable_to_open_file string formatted with the Uri.
            assertEquals(grid.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
