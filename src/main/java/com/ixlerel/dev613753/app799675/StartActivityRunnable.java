/*
 * Runnable that starts the given Intent from the given Context when run, so the start can be
 * posted or delayed.
 */
package com.ixlerel.dev613753.app799675;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {

    private final Intent intent;
    private final Context context;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }
}
