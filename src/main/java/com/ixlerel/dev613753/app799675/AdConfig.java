/*
 * Names the ad placements that screens pass to AdLoader; CONTENT is the only one.
 */
package com.ixlerel.dev613753.app799675;

/**
 * Stand-in for the ad services' configuration: only the placements the screens name.
 */
public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
