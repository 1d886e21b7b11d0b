/*
 * Asks the application object's package manager whether any activity handles each wallpaper
 * intent, and starts the system wallpaper picker.
 */
package com.mivorio.dev614544.app749719;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper: an app that takes an image through
 * ACTION_ATTACH_DATA, and the system's wallpaper picker.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * resolveActivity returns null when no installed activity matches, so each check is false on a
     * device without such an app.
     */
    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static boolean supportsSetAsIntent() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasWallpaperPicker() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
