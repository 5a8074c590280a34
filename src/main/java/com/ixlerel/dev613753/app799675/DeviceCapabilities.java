/*
 * Decides, from Build.MANUFACTURER alone and ignoring case, whether the wallpaper chooser is off
 * limits; WallpaperUtils reads the answer.
 */
package com.ixlerel.dev613753.app799675;

import android.os.Build;

/**
 * What the device allows the app to do.
 */
public final class DeviceCapabilities {

    /**
     * @return true on Amazon's Fire devices, whose launcher keeps its own wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
