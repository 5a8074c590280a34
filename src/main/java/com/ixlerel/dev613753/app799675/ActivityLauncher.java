/*
 * Hands the given intent, unchanged, to the given activity's startActivity and adds nothing of its
 * own.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
