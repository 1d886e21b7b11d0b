/*
 * Reports whether setting the wallpaper is closed to this app, asking the WallpaperManager of the
 * application object.
 */
package com.mivorio.dev614544.app749719;

import android.app.WallpaperManager;

public final class DeviceCheck {

    private DeviceCheck() {
    }

    /** True when this device has no wallpaper or does not let this user set it. */
    public static boolean isWallpaperRestricted() {
        // Needs MivorioApplication.onCreate to have run first, because getInstance() returns null
        // before then.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
