/*
 * Tests the set-as-wallpaper flow from two screens, the full-screen viewer and the grid's context
 * menu. Both paths should copy the photo asset into a "Hijab Wallpaper HD" folder under the public
 * Pictures directory and start a chooser that wraps an ACTION_ATTACH_DATA intent for a MediaStore
 * image row. The viewer test walks through the storage permission result: a denial starts nothing
 * and writes no file, and each grant makes a copy. The grid test grants storage first, so the
 * chooser follows the menu selection at once. Robolectric shadows record the permission requests
 * and started intents that the assertions read.
 */
package com.mivorio.dev741887.app968112;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Passed back as the permissions in each onRequestPermissionsResult call, and granted to the
     * application shadow in the grid test.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Gives the path inside the album folder where the activity is expected to write copies, e.g.
     * album("wallpaper1.jpg") for the second copy.
     */
    private static File album(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Hijab Wallpaper HD"), name);
    }

    /** Checks that the activity copied the photo and offered its MediaStore row to a Set as chooser. */
    private static void assertAttachChooser(Activity activity, String asset) throws Exception {
        // Pops the oldest recorded intent, so callers must first consume any earlier intent, such
        // as the permission dialog, or this reads the wrong one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri media = attach.getData();
        // Only the authority is compared, so any row under MediaStore's authority passes.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(), media.getAuthority());
        byte[] photo = ShareTest.read(activity.getAssets().open(asset));
        // Fixed to wallpaper.jpg, so this helper fits only the first copy made in the album.
        assertArrayEquals(photo, Files.readAllBytes(album("wallpaper.jpg").toPath()));
        // Reading back through the content resolver shows the MediaStore row holds the same bytes
        // as the asset.
        assertArrayEquals(photo, ShareTest.read(activity.getContentResolver().openInputStream(media)));
    }

    @Test
    public void viewerAsksForStorageThenSetsTheCurrentPhotoOnlyWhenGranted() throws Exception {
        // The check at the end of this test expects the viewer's current photo to be
        // photo_yellow.jpg.
        Gallery201103_Content viewer = PhotoViewerTest.startViewer(3).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The result calls below must pass this same request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // This intent is discarded so the following checks see only what the result handler
        // starts.
        shadowOf(viewer).getNextStartedActivity(); // the system's permission dialog

        viewer.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(album("wallpaper.jpg").exists());

        // The first grant should write wallpaper.jpg, which the helper then reads.
        viewer.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttachChooser(viewer, "Gallery201103/gallery_0/photo_yellow.jpg");

        // A second grant copies again, and because wallpaper.jpg now exists, the copy lands under
        // the suffixed name wallpaper1.jpg.
        viewer.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(album("wallpaper1.jpg").exists());
    }

    @Test
    public void gridSetsTheLongPressedPhotoAtOnceWhenStorageIsHeld() throws Exception {
        // Storage is granted before the activity is created, so no permission dialog comes ahead
        // of the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery201103 grid = Robolectric.setupActivity(Gallery201103.class);
        // The context item is built by hand with id 1 and group id 1 instead of coming from a real
        // long press. The asset expected below shows which photo the grid acts on.
        RoboMenuItem wallpaper = new RoboMenuItem(1);
        wallpaper.setGroupId(1);
        grid.onContextItemSelected(wallpaper);
        assertAttachChooser(grid, "Gallery201103/gallery_0/photo_green.jpg");
    }
}
