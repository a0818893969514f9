/*
 * Launches whatever the package manager lists first for MAIN/LAUNCHER and polls until every
 * attached thumbnail has a drawable. It then renders the decor view into a bitmap and writes it as
 * a PNG. Native graphics mode makes the drawing produce actual rendered pixels in that image.
 */
package com.mivorio.dev741887.app968112;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the launcher's part under Robolectric: starts the MAIN/LAUNCHER activity, waits for its
 * thumbnails, prints its title and cell count and saves target/screen.png. Run by the README's
 * start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends android.app.Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(android.app.Activity.class);
        // The class is resolved by name and then cast to Gallery201103, so the run fails at once
        // if the launcher entry points to any other screen.
        Gallery201103 activity = (Gallery201103) Robolectric.buildActivity(activityClass,
                launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Polls for up to 200 x 50 ms = 10 s, idling the main looper so that thumbnails decoded on
        // Glide's threads reach their views.
        for (int i = 0; i < 200 && !thumbnailsLoaded(grid); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Grid cells: " + grid.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero size, so this relies on setup having laid out the window.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; if the target directory is missing,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only the cells currently attached are checked; with no children, the grid counts as
            // loaded at once.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
