/*
 * Declares what a view ad helper must supply: whether it is enabled, how it attaches an ad view,
 * how it shows an ad in a container at a given height, and its provider id.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad services' view ad helper: what the app's no-op helpers override.
 */
public abstract class AdHelperBase {

    protected abstract boolean isEnabled();

    protected abstract boolean attachAdView(Activity context, View adView);

    public abstract boolean showAd(Activity context, ViewGroup container, int height);

    protected abstract int getProviderId();
}
