/*
 * Stand-in for the ad service's banner loader. The ad service is not part of this app and is not
 * rebuilt here: this stand-in loads no ad and leaves the banner layout empty.
 */
package com.mivorio.dev614544.app749719;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.BannerPosition position) {
    }
}
