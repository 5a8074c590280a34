/*
 * Reports the name "appbrain" but never offers an ad: canShow and isReady always return false, the
 * ad type is AdTypes.NONE, it is neither rewardable nor clickable, and onDestroy has nothing to
 * release.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase {

    public AppBrainInterstitialHelper() {
        super();
    }

    @Override
    public final String getName() {
        return "appbrain";
    }

    @Override
    protected final boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final int getAdType() {
        return AdTypes.NONE;
    }

    @Override
    protected final boolean isRewardable() {
        return false;
    }

    @Override
    protected final boolean isClickable() {
        return false;
    }

    @Override
    protected final void onDestroy() {
    }
}
