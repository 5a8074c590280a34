/*
 * Holds the provider id constant NONE, 0, which InterstitialHelperBase reports.
 */
package com.ixlerel.dev613753.app799675;

/**
 * Stand-in for the ad services' provider ids: this build has no ad provider.
 */
public final class AdProviders {

    public static final int NONE = 0;
}
