/*
 * Uses the system display metrics, not an activity's. A 1080 by 1920 display gives 1920 whichever
 * way round it is held.
 */
package com.ixlerel.dev613753.app799675;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size limits taken from the display.
 */
public final class DisplayLimits {

    /**
     * @return the longer side of the display in pixels.
     */
    public static int getMaxBitmapSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
