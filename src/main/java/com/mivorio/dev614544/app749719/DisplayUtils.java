/*
 * Reads two display facts that a column grid needs: whether resources let it refit its column
 * count, and the display width in pixels.
 */
package com.mivorio.dev614544.app749719;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Whether a grid may change its column count to fit the width it is given. */
    public static boolean shouldFitColumnsToWidth(Context context) {
        // This is a boolean resource, so its value can differ by resource qualifier, such as
        // screen size.
        return context.getResources().getBoolean(R.bool.fit_columns_to_width);
    }

    /** The width that a grid's requested column count was worked out for: the display's. */
    public static int getReferenceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
