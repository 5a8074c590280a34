package com.ixlerel.dev613753.app799675;

import android.app.Activity;

/**
 * Interstitial helper that never shows an ad.
 */
public final class NoOpInterstitialHelper2 extends InterstitialHelperBase {

    /**
     * Both checks are always false, so no ad type, reward or click path is ever used.
     */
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
    protected final void onDestroy() {}
}
