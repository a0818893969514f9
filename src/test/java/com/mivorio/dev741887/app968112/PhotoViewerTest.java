/*
 * Opens the viewer at a given index and checks the page, Up, title and caption shown there. It
 * also checks that the captions menu item hides the captions on the current and the neighbouring
 * page, and that this choice and the position survive recreation.
 */
package com.mivorio.dev741887.app968112;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * setup runs create, start and resume and makes the activity visible; index_position tells the
     * viewer which page to open.
     */
    static ActivityController<Gallery201103_Content> startViewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery201103_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery201103_Content.class, intent).setup();
    }

    /** The caption area of the page the pager shows. */
    static View currentCaptions(Gallery201103_Content viewer) {
        // Idling first lets pending fragment transactions and layout finish, and the test expects
        // instantiateItem to return the page already shown at that position.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager,
                viewer.pager.getCurrentItem())).getView();
        return page.findViewById(R.id.captionArea);
    }

    @Test
    public void opensAtIndexAndCaptionsToggleSurvivesRecreation() {
        ActivityController<Gallery201103_Content> controller = startViewer(2);
        Gallery201103_Content viewer = controller.get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        View captions = currentCaptions(viewer);
        assertEquals(View.VISIBLE, captions.getVisibility());
        assertEquals("Blue", ((TextView) captions.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue photo.", ((TextView) captions.findViewById(R.id.caption)).getText().toString());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // Advancing the clock by a second lets the fade's end action run, which is what applies
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, currentCaptions(viewer).getVisibility());
        // Page 3, built beside the current page, must be hidden as well.
        View nextPage = viewer.pagerAdapter.fragmentCache.get(3).get().getView();
        assertEquals(View.GONE, nextPage.findViewById(R.id.captionArea).getVisibility());

        // recreate destroys and rebuilds the activity; the captions state comes back through the
        // fragment arguments that setCaptionsVisible wrote.
        viewer = controller.recreate().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(View.GONE, currentCaptions(viewer).getVisibility());
    }
}
