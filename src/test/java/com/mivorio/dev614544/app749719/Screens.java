/*
 * Glide delivers its images through the main looper, so the wait idles that looper in a loop
 * rather than only sleeping. The readers count the thumbnails that have a drawable and fetch the
 * pager's current page.
 */
package com.mivorio.dev614544.app749719;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** What the tests and the launcher share: waiting for Glide's loads, and reading the screens. */
final class Screens {

    private Screens() {
    }

    /** Lets the main looper run until the condition holds, for five seconds at most. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of idling plus 50 ms sleeps, about five seconds. The condition is checked
        // after each idle, so one that already holds returns on the first round without sleeping.
        for (int wait = 0; wait < 100; wait++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static int thumbnailsShown(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Counts only children attached to the grid, each of which must contain a thumbnail
            // ImageView; tiles not laid out are not counted.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    /** The view of the detail screen's current page. */
    static View currentPage(Gallery129658_Content detail) {
        // Asks the adapter for the item at the current position and takes its fragment's view,
        // which is null if that fragment has no view.
        return ((PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.pager, detail.pager.getCurrentItem())).getView();
    }
}
