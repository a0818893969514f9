/*
 * Robolectric checks of the launcher grid. They verify that the launcher resolves to Gallery201103
 * with its title, four cells and no Up, and that the first thumbnail decodes to a red ARGB_8888
 * bitmap. They also verify that tapping a cell starts the viewer with that cell's position.
 */
package com.mivorio.dev741887.app968112;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    @Test
    public void launcherShowsOneThumbnailCellPerPhoto() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first activity resolved for MAIN/LAUNCHER is compared.
        assertEquals(Gallery201103.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);
        Gallery201103 activity = Robolectric.setupActivity(Gallery201103.class);
        assertEquals(activity.getString(R.string.Gallery201103_activity_title),
                activity.getSupportActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        // 320 x 470 px: a third of the smaller side is 106, which fits 3.02 times, so 4 columns
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // A zero mask means Up is not shown, which is what the top screen is expected to have.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ImageView thumbnail = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
        // Polls for up to 100 x 50 ms = 5 s. Glide decodes off the main thread, and idling the
        // main looper delivers its posted result to the view.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        int pixel = bitmap.getPixel(10, 10); // the first photo is red
        // The thresholds accept near-red colours rather than requiring exactly 255, 0, 0.
        assertTrue(Color.red(pixel) > 150 && Color.green(pixel) < 80 && Color.blue(pixel) < 80);
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        Gallery201103 activity = Robolectric.setupActivity(Gallery201103.class);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Position 2 is the third cell, and the test expects that position unchanged in the
        // index_position extra.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Robolectric records the start instead of launching it, so the intent can be inspected
        // here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery201103_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
