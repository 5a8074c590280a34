package com.ixlerel.dev613753.app799675;

/**
 * Stand-in for the ad services' event listener: no ad SDK is linked, so no event is sent.
 */
public interface AdEventListener {
}
