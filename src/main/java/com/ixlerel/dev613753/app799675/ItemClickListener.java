/*
 * A single-method interface, so an anonymous class can serve as the listener.
 */
package com.ixlerel.dev613753.app799675;

/**
 * Receives the adapter position of a tapped list item.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
