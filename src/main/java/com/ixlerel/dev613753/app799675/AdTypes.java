/*
 * Holds the ad type constant NONE, 0, which InterstitialHelperBase reports.
 */
package com.ixlerel.dev613753.app799675;

/**
 * Stand-in for the ad services' ad types: this build shows no ads.
 */
public final class AdTypes {

    public static final int NONE = 0;
}
