/*
 * Drives the photo viewer activity, opened at position 2, through Robolectric: its layout under
 * the action bar, swiping between pages, the captions toggle across swipes and recreation, and the
 * photo's context menu. The page and caption helpers reach a page's view through the activity's
 * pagerAdapter.pageFragments. A page therefore has to exist before they read it, so the tests idle
 * the main looper after each swipe or recreation.
 */
package com.mivorio.dev691939.app722647;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerScreenTest {
    /**
     * setup() carries the activity through create, start, resume and visible; the index_position
     * extra picks the page shown first.
     */
    private ActivityController<Gallery119405_Content> controller = Robolectric.buildActivity(
            Gallery119405_Content.class, new Intent(RuntimeEnvironment.getApplication(),
                    Gallery119405_Content.class).putExtra("index_position", 2)).setup();

    private View page(int position) {
        return controller.get().pagerAdapter.pageFragments.get(position).get().getView();
    }

    private TextView caption(int position) {
        return (TextView) page(position).findViewById(R.id.caption);
    }

    @Test
    public void opensOnTheGivenPhotoBelowTheActionBarAndSwipes() throws Exception {
        final Gallery119405_Content activity = controller.get();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle().toString());
        final int[] location = new int[2];
        activity.pager.getLocationInWindow(location);
        // In window coordinates the pager's top edge must sit at or below the action bar's height,
        // so the bar does not cover the photo.
        assertTrue(location[1] >= activity.getSupportActionBar().getHeight());
        assertEquals(4, activity.pagerAdapter.getCount());
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue picture", caption(2).getText().toString());
        // The photo loads asynchronously, so the test polls until the ImageView on page 2 has a
        // drawable.
        TestSupport.waitFor(() -> ((ImageView) page(2).findViewById(R.id.photo)).getDrawable() != null);

        activity.pager.setCurrentItem(3);
        // Idling the main looper lets the pager create page 3 before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yellow", ((TextView) page(3).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleAnimatesTheCurrentPageAndSurvivesRecreation() throws Exception {
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        boolean currentAnimated = false;
        boolean otherAnimated = false;
        // Tasks run one at a time and the captions are checked after each one, because an
        // animation that has finished may already be gone from the view once the looper is idle;
        // only the current page 2 may animate, while its neighbour 1 changes state without
        // animating.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            currentAnimated |= caption(2).getAnimation() != null;
            otherAnimated |= caption(1).getAnimation() != null;
        }
        assertTrue(currentAnimated);
        assertFalse(otherAnimated);
        assertEquals(View.INVISIBLE, caption(2).getVisibility());
        assertEquals(View.INVISIBLE, caption(1).getVisibility());

        // A page that the swipe brings takes the caption state.
        controller.get().pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, caption(3).getVisibility());

        // Recreation must keep the hidden caption state on page 3, the page the pager brings back.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, caption(3).getVisibility());
        TestSupport.waitFor(() -> ((ImageView) page(3).findViewById(R.id.photo)).getDrawable() != null);

        // A second toggle must show the captions again on both the current page and the neighbour
        // that already exists.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, caption(3).getVisibility());
        assertEquals(View.VISIBLE, caption(2).getVisibility());
    }

    @Test
    public void aLongPressOnThePhotoOpensTheContextMenu() {
        // The long-press menu on the photo must hold entries 1 and 3 and no others.
        final ContextMenu menu = TestSupport.contextMenu(page(2).findViewById(R.id.photo));
        assertNotNull(TestSupport.item(menu, 1));
        assertNotNull(TestSupport.item(menu, 3));
        assertFalse(menu.size() != 2);
    }
}
