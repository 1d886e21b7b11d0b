/*
 * Exercises the index screen Gallery129658: its grid uses ColumnGridLayoutManager, shows one
 * loaded thumbnail per photo, opens the detail screen on a tap, and drops its adapter on destroy.
 * The last two checks build a bare RecyclerView with a ColumnGridLayoutManager that asks for four
 * columns at a fixed width, to see how the column count follows that width.
 */
package com.mivorio.dev614544.app749719;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /**
     * Each check gets a fresh activity through setup, and the grid is looked up from it once.
     */
    private final ActivityController<Gallery129658> controller = Robolectric.buildActivity(Gallery129658.class).setup();
    private final RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);

    @Test
    public void showsOneLoadedThumbnailPerPhotoInAColumnGrid() throws Exception {
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The 320 px wide display gives four 80 px columns, and the grid fills that width exactly.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // There are three photos. waitFor returns false after five seconds, which fails this
        // assertion.
        assertTrue(Screens.waitFor(() -> Screens.thumbnailsShown(grid) == 3));
        assertEquals(3, grid.getChildCount());
        ImageView thumbnail = (ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail);
        // 16 px is the intrinsic width of the third tile's photo. The null tag shows that the load
        // callback has displayed it.
        assertEquals(16, thumbnail.getDrawable().getIntrinsicWidth());
        assertNull(thumbnail.getTag());
    }

    @Test
    public void tappingATileOpensTheDetailScreenAtItsPosition() {
        // Robolectric records the intent started by the click instead of launching the activity.
        grid.getChildAt(1).performClick();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Gallery129658_Content.class.getName(), started.getComponent().getClassName());
        // -1 is the default returned if the extra is missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void leavingTheScreenDropsTheAdapter() {
        // Drives the lifecycle to destroy; the grid field still refers to the same view.
        controller.pause().stop().destroy();

        assertNull(grid.getAdapter());
    }

    @Test
    public void columnsFitAWiderGridAndKeepTheirCountOnANarrowerOne() {
        // The reference width is the display's 320 px, so four columns want 80 px each.
        assertEquals(6, spanCountAtWidth(480));
        assertEquals(4, spanCountAtWidth(200));
    }

    @Test
    public void fittedColumnsKeepTheirCountWhenTheGridIsAttachedAgain() {
        RecyclerView recyclerView = gridAtWidth(480);
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        // Detaching and reattaching runs the attach path again, and idling lets any layout it
        // posts finish before the count is read.
        parent.removeView(recyclerView);
        parent.addView(recyclerView);
        ShadowLooper.idleMainLooper();

        assertEquals(6, ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
    }

    private static int spanCountAtWidth(int width) {
        return ((GridLayoutManager) gridAtWidth(width).getLayoutManager()).getSpanCount();
    }

    private static RecyclerView gridAtWidth(int width) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(activity, 4));
        // Fixes the grid's width at the given pixels with full height.
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs the posted layout pass so the manager sees the width.
        ShadowLooper.idleMainLooper();
        // Confirms that layout ran, so the span count read afterwards reflects the width.
        assertFalse(recyclerView.getWidth() == 0);
        return recyclerView;
    }
}
