/*
 * Interstitial helper that stands in when no provider is used. Every query returns false, the
 * provider is AdProviders.NONE and the ad type is AdTypes.NONE, so callers see an ad that is never
 * loaded, ready, shown, rewardable or clickable; loading and destroying do nothing.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected final boolean showAd(Activity context) {
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final int getProviderId() {
        return AdProviders.NONE;
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }

    @Override
    protected final boolean isShowing() {
        return false;
    }

    @Override
    protected final void loadAd() {
        // No-Op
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

    /**
     * Nothing is held, so there is nothing to release.
     */
    @Override
    protected final void onDestroy() {}
}
