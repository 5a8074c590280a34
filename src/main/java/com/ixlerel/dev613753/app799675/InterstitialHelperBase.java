/*
 * Gives every interstitial query a fixed negative default: name "none", ids AdProviders.NONE and
 * AdTypes.NONE, and false from each state check and from showAd. loadAd and onDestroy do nothing.
 * A subclass that overrides nothing therefore never shows an interstitial, and callers may ask
 * isReady or canShow in any order without loading first.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;

/**
 * Stand-in for the ad services' interstitial helper: what the app's no-op helpers override, each
 * answering that no ad is there.
 */
public abstract class InterstitialHelperBase {

    public String getName() {
        return "none";
    }

    protected boolean isEnabled() {
        return false;
    }

    protected int getProviderId() {
        return AdProviders.NONE;
    }

    protected int getAdType() {
        return AdTypes.NONE;
    }

    protected boolean canShow(Activity activity) {
        return false;
    }

    protected boolean isReady() {
        return false;
    }

    protected boolean isLoaded() {
        return false;
    }

    protected boolean isShowing() {
        return false;
    }

    protected boolean isRewardable() {
        return false;
    }

    protected boolean isClickable() {
        return false;
    }

    protected boolean showAd(Activity context) {
        return false;
    }

    protected void loadAd() {
    }

    protected void onDestroy() {
    }
}
