/*
 * Both load overloads end in a new NoOpBannerHelper's showAd with height 0 and return its answer.
 * The one-argument form passes the CONTENT placement, and neither keeps any state between calls.
 */
package com.ixlerel.dev613753.app799675;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad services' loader: hands a screen's ad layout to the app's banner helper,
 * which shows nothing. No ad SDK, no network.
 */
public final class AdLoader {

    public static boolean load(Activity activity, LinearLayout contentAdLayout) {
        return load(activity, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    public static boolean load(Activity activity, LinearLayout contentAdLayout, AdConfig.Placement placement) {
        return new NoOpBannerHelper().showAd(activity, contentAdLayout, 0);
    }
}
