/*
 * Marker interface that adds nothing to AdEventListener beyond its own type.
 */
package com.ixlerel.dev613753.app799675;

public interface BaseAdListener extends AdEventListener {
}
