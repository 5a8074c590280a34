/*
 * Scales density-independent pixels by the display density and rounds to the nearest whole pixel:
 * 4 dp at density 2 gives 8 px.
 */
package com.ixlerel.dev613753.app799675;

import android.content.Context;
import android.util.TypedValue;

/**
 * Display unit conversions.
 */
public final class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
