/*
 * Stand-in for the device's wallpaper service in the tests and the start command, in place of
 * Robolectric 4.18.1's own shadow, whose methods name a class (android.app.wallpaper.WallpaperDescription)
 * that SDK 35 lacks. It allows wallpapers and keeps the bytes of the last one set.
 * robolectric.properties names it.
 */
package com.mivorio.dev614544.app749719;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    /**
     * The field is static, so one value is shared by every WallpaperManager and stays from one
     * test to the next until something overwrites it. It is null until setStream first runs.
     */
    static byte[] wallpaper;

    @Implementation
    protected boolean isWallpaperSupported() {
        // Always true, so code that checks for wallpaper support always goes on to set one.
        return true;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        // The stream is read to its end. If the read fails, the IOException propagates and the old
        // bytes stay. The crop hint, the backup flag and which are ignored.
        wallpaper = data.readAllBytes();
        // A fixed nonzero id is returned on every call.
        return 1;
    }
}
