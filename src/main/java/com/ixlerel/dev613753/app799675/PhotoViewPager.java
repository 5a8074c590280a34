/*
 * Adds one package-visible field, activeView, to a plain ViewPager. Both constructors pass through
 * unchanged; the two-argument one is used for inflation from layout XML.
 */
package com.ixlerel.dev613753.app799675;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager's ViewPager; the screen clears activeView when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
