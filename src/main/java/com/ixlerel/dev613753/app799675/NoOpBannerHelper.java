/*
 * Banner ad helper that stands in when no provider is used: it reports itself disabled, never
 * attaches or shows a view, and gives AdProviders.NONE as its provider.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelper extends AdHelperBase {

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean attachAdView(Activity context, View bannerView) {
        return false;
    }

    @Override
    public final boolean showAd(Activity context, ViewGroup container, int height) {
        return false;
    }

    @Override
    protected final int getProviderId() {
        return AdProviders.NONE;
    }
}
