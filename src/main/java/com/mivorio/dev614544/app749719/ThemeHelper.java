/*
 * Reads the application's theme resource id from ApplicationInfo, which is 0 when the manifest
 * sets none.
 */
package com.mivorio.dev614544.app749719;

import android.content.Context;

public final class ThemeHelper {

    private ThemeHelper() {
    }

    /** The theme the manifest gives the application. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
