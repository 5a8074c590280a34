/*
 * Holds three pieces of the wallpaper flow: an API level check for the "Set as" chooser, a device
 * check that defers to DeviceCapabilities, and a launch of the system's ACTION_SET_WALLPAPER
 * screen.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the device sets a wallpaper when the app cannot set it itself.
 */
public final class WallpaperUtils {

    /**
     * @return true where the "Set as" chooser takes an image, from API 9 on.
     */
    public static boolean useSetAsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * @return true where the system's wallpaper chooser may be opened.
     */
    public static boolean isWallpaperChooserAvailable() {
        return !DeviceCapabilities.isWallpaperRestricted();
    }

    public static void openWallpaperChooser(Activity activity) {
        // Nothing here checks that an activity handles the action; without one, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
