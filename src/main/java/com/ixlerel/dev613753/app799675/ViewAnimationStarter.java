package com.ixlerel.dev613753.app799675;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Run animation in a view.
 */
final class ViewAnimationStarter implements Runnable {

    /**
     * Held weakly so a pending starter does not keep a detached view in memory; once the view is
     * collected, run() does nothing.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    /**
     * @param view       the View which the animation will be run on
     * @param animation  the Animation to be run
     */
    public ViewAnimationStarter(View view, Animation animation) {
        super();
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = viewRef.get();
        if (view == null || animation == null)
            return;

        //do not animate a view that is gone
        if (view.getVisibility() == View.GONE)
            return;
        view.startAnimation(animation);
    }
}
