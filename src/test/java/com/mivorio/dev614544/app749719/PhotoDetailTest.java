/*
 * Exercises the detail screen Gallery129658_Content, started at position 1 as a tap on the second
 * tile would start it. It checks the opening page and its sizing, a swipe to the next page,
 * caption visibility across recreation, and Up navigation to the index.
 */
package com.mivorio.dev614544.app749719;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    /**
     * Each check starts from a fresh controller that has already gone through setup, with
     * index_position 1.
     */
    private final ActivityController<Gallery129658_Content> controller = Robolectric.buildActivity(Gallery129658_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery129658_Content.class).putExtra("index_position", 1)).setup();

    @Test
    public void opensAtItsPositionShowingThatPhotoSizedToItsAspectRatio() throws Exception {
        Gallery129658_Content activity = controller.get();
        assertEquals(1, activity.pager.getCurrentItem());
        ImageView photo = (ImageView) Screens.currentPage(activity).findViewById(R.id.photo);
        // Waits until the image has loaded and the page has been laid out, because the size checks
        // need both.
        assertTrue(Screens.waitFor(() -> photo.getDrawable() != null && photo.getHeight() > 0));

        // lilac.png is 40 x 60 px: the view keeps 2:3, as high as 90% of the pager allows.
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());
        // Height is 90% of the pager, rounded half up, within 1 px: a 533 px pager gives 479.7 +
        // 0.5 = 480.2, so 480.
        assertEquals((int) (activity.pager.getHeight() * 0.9 + 0.5), photo.getHeight(), 1);
        // Width follows the 2:3 ratio, so a 480 px height gives 320 px, within 1 px.
        assertEquals(photo.getHeight() * 2 / 3.0, photo.getWidth(), 1);
    }

    @Test
    public void swipingMovesToTheNextPhoto() throws Exception {
        Gallery129658_Content activity = controller.get();
        long time = SystemClock.uptimeMillis();
        // Drags left from x 280 in 50 px steps every 20 ms and lifts at x 30 after 120 ms: a 250
        // px swipe left that pages forward.
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 280, 100, 0));
        for (int step = 1; step <= 5; step++) {
            activity.pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, 280 - step * 50, 100, 0));
        }
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 30, 100, 0));

        assertEquals(2, activity.pager.getCurrentItem());
        ImageView photo = (ImageView) Screens.currentPage(activity).findViewById(R.id.photo);
        assertTrue(Screens.waitFor(() -> photo.getDrawable() != null));
        // 48 px is the intrinsic width of the third photo's image.
        assertEquals(48, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void captionsStateSurvivesRecreation() {
        assertEquals(View.GONE, Screens.currentPage(controller.get()).findViewById(R.id.captions).getVisibility());
        // The captions menu item flips visibility on the current page.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, Screens.currentPage(controller.get()).findViewById(R.id.captions).getVisibility());

        // recreate destroys and rebuilds the activity and its fragments; both the page and the
        // caption state must come back.
        controller.recreate();

        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals(View.VISIBLE, Screens.currentPage(controller.get()).findViewById(R.id.captions).getVisibility());
        // Toggling again hides the captions, so after recreation the toggle also starts from the
        // shown state.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, Screens.currentPage(controller.get()).findViewById(R.id.captions).getVisibility());
    }

    @Test
    public void upStartsTheIndexWhichShowsNoUp() {
        ActionBar bar = controller.get().getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up goes through MivorioActivity.onOptionsItemSelected, which starts the parent and
        // finishes this activity.
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Gallery129658.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // A freshly built index screen shows no Up arrow.
        ActionBar indexBar = Robolectric.buildActivity(Gallery129658.class).setup().get().getSupportActionBar();
        assertEquals(0, indexBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
