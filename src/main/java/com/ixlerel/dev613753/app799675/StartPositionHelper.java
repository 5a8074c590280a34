/*
 * Reads the int extra that the grid's tap puts on the pager's intent; a missing extra gives -1,
 * which callers must treat as no start position.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;

/**
 * Reads the position a screen was started at.
 */
public final class StartPositionHelper {

    /**
     * @return the "index_position" extra of the launching intent, or -1 without one.
     */
    public static int getStartPosition(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
