/*
 * Starts an intent from the given activity; a static helper with no state that cannot be
 * instantiated.
 */
package com.mivorio.dev614544.app749719;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
