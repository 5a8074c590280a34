/*
 * Spaces RecyclerView items evenly by giving each item half the gap on every side and padding the
 * list by the same half.
 */
package com.ixlerel.dev613753.app799675;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    private int padding;

    public PaddingItemDecoration(Context context, float paddingDp) {
        // Example: 16 dp gives 8 dp per side, so two items are 8 + 8 = 16 dp apart and an edge
        // item is 8 dp list padding plus 8 dp inset from the border.
        padding = DisplayUtils.dpToPx(context, paddingDp / 2.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Left padding alone serves as the sign that padding is applied; without clipToPadding
        // false, items would be cut off inside the padding while scrolling.
        if (parent.getPaddingLeft() != padding) {
            parent.setPadding(padding, padding, padding, padding);
            parent.setClipToPadding(false);
        }

        outRect.top = padding;
        outRect.bottom = padding;
        outRect.left = padding;
        outRect.right = padding;
    }
}
