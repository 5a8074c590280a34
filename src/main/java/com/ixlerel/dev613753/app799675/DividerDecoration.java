/*
 * Draws the theme's list-divider drawable between RecyclerView items for linear, grid and
 * staggered-grid layout managers, and reserves matching insets for it. getItemOffsets and onDraw
 * each refresh a cached LayoutInfo holding span count, orientation and reverse flag, then decide
 * per item which edges get a line, using fillSpanInfo and the row helpers. Vertical layouts get a
 * row line below each item (above when reversed) and a column line on the right of items that do
 * not end their row. Horizontal layouts get a line below each item and one on the right (left when
 * reversed) of items outside the last group of positions.
 */
package com.ixlerel.dev613753.app799675;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read in the constructor; the drawable found under it gives both the line
     * image and the intrinsic width and height that size every inset and line.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    /**
     * getIntrinsicHeight sizes row lines and getIntrinsicWidth sizes column lines, both in
     * getItemOffsets and in onDraw, so the drawn lines land inside the reserved insets.
     */
    private Drawable divider;

    /**
     * Scratch rectangle reused for each child in onDraw and filled by
     * getDecoratedBoundsWithMargins, so drawing allocates nothing per child.
     */
    private final Rect bounds = new Rect();
    
    /**
     * When true, getItemOffsets sets all four insets to zero; onDraw does not read this flag.
     */
    private boolean disabled;

    /**
     * Lets vertical layouts draw the extra first-row edge line even while only some items are laid
     * out as children.
     */
    private boolean includeEdges;

    /**
     * Created on first use by getItemOffsets or onDraw and refilled at the start of every later
     * call, so span count or orientation changes on the layout manager show at the next pass.
     */
    private LayoutInfo layoutInfo;

    /**
     * Overwritten by fillSpanInfo for each view before it is read; both fields start at -1.
     */
    private final SpanInfo spanInfo = new SpanInfo();

    public DividerDecoration(Context context) {
        // The styled attributes are resolved against the context's theme; index 0 is the single
        // listDivider entry of ATTRS.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }
    
    // ------------------------------------------------------------------------
    // PRIVATE METHODS

    private static void fillSpanInfo(RecyclerView parent, View view, SpanInfo spanInfo) {
        // Writes the view's starting column and width in spans into spanInfo, taken from the
        // view's layout params.
        RecyclerView.LayoutManager lm = parent.getLayoutManager();

        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first or
        // grids would be handled as one column.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanInfo.spanIndex = lp.getSpanIndex();
            spanInfo.spanSize = lp.getSpanSize();
        }
        else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanInfo.spanIndex = lp.getSpanIndex();
            // A full-span staggered item covers every column, e.g. spanCount 3 gives spanSize 3,
            // so with index 0 it ends its row.
            spanInfo.spanSize = lp.isFullSpan() ? slm.getSpanCount() : 1;
        }
        else if (lm instanceof LinearLayoutManager) {
            // A linear list is one column: index 0 and size 1 always end the row when spanCount is
            // 1.
            spanInfo.spanIndex = 0;
            spanInfo.spanSize = 1;
        }
        else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }
    }

    /**
     * Position-based, ignoring span sizes: with spanCount 3, positions 0 to 2 count as the first
     * row.
     */
    private static boolean isInFirstRow(int position, int spanCount) {
        return (position < spanCount);
    }

    // True if the item's spans reach the last span of its row
    private static boolean endsAtRowEnd(int spanIndex, int spanSize, int spanCount) {
        // Example: spanCount 3, spanIndex 1, spanSize 2 gives 3, so no column line; spanIndex 0,
        // spanSize 1 gives 1, so one is drawn.
        return (spanIndex + spanSize == spanCount);
    }

    /**
     * Copies span count, orientation and reverse flag from the layout manager; linear layouts
     * count as one span. Branch order matches fillSpanInfo for the same subclass reason.
     */
    private static void fillLayoutInfo(RecyclerView parent, LayoutInfo layoutInfo) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();

        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            layoutInfo.spanCount = glm.getSpanCount();
            layoutInfo.orientation = glm.getOrientation();
            layoutInfo.reverseLayout = glm.getReverseLayout();
        }
        else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
            layoutInfo.spanCount = slm.getSpanCount();
            layoutInfo.orientation = slm.getOrientation();
            layoutInfo.reverseLayout = slm.getReverseLayout();
        }
        else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            layoutInfo.spanCount = 1;
            layoutInfo.orientation = llm.getOrientation();
            layoutInfo.reverseLayout = llm.getReverseLayout();
        }
        else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }
    }

    private static boolean isInLastRow(int position, int spanCount, int itemCount) {
        // Integer division snaps to the first position of the last group of spanCount: itemCount
        // 7, spanCount 3 gives (6/3)*3 = 6, so only position 6; itemCount 6 gives 3, so positions
        // 3 to 5. With itemCount 0, -1/3 truncates to 0 and every position counts.
        int lastRowStart = ((itemCount - 1) / spanCount) * spanCount;
        return (position >= lastRowStart);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Returns before the layout manager is inspected, so nothing is reserved.
        if (disabled) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        // The constructor fills the new object at once; after that the cached object is refilled
        // so each call sees current values.
        if (layoutInfo == null) {
            layoutInfo = new LayoutInfo(parent);
        }
        else {
            fillLayoutInfo(parent, layoutInfo);
        }

        int spanCount = layoutInfo.spanCount;
        int orientation = layoutInfo.orientation;
        boolean reverseLayout = layoutInfo.reverseLayout;

        if (orientation == RecyclerView.VERTICAL) {
            fillSpanInfo(parent, view, spanInfo);

            // Every item reserves the divider height on the side facing the next row (top when
            // reversed, bottom otherwise) and, unless its spans reach the last column, the divider
            // width on its right, where onDraw draws the column divider.
            boolean rowEnd = endsAtRowEnd(spanInfo.spanIndex, spanInfo.spanSize, spanCount);
            if (reverseLayout) {
                outRect.left = 0;
                outRect.top = divider.getIntrinsicHeight();
                outRect.right = rowEnd ? 0 : divider.getIntrinsicWidth();
                outRect.bottom = 0;
            }
            else {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = rowEnd ? 0 : divider.getIntrinsicWidth();
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }
        else {
            // Every item reserves the divider height below it; items outside the last group of
            // spanCount positions also reserve the divider width on the left when reversed, on the
            // right otherwise.
            if (reverseLayout) {
                outRect.left = isInLastRow(position, spanCount, itemCount) ? 0 : divider.getIntrinsicWidth();
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = divider.getIntrinsicHeight();
            }
            else {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = isInLastRow(position, spanCount, itemCount) ? 0 : divider.getIntrinsicWidth();
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Without a layout manager nothing is drawn and layoutInfo is left as it is.
        if (lm == null) {
            return;
        }

        if (layoutInfo == null) {
            layoutInfo = new LayoutInfo(parent);
        }
        else {
            fillLayoutInfo(parent, layoutInfo);
        }

        int spanCount = layoutInfo.spanCount;
        int orientation = layoutInfo.orientation;
        boolean reverseLayout = layoutInfo.reverseLayout;

        if (orientation == RecyclerView.VERTICAL) {
            if (reverseLayout) {
                // Reversed vertical: the row line sits at each item's top, inside the top inset
                // getItemOffsets reserved, and the extra edge line goes at the bottom of first-row
                // items.
                canvas.save();
                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();

                // True when every item is laid out as a child
                final boolean drawEdges = (childCount >= state.getItemCount());

                for (int i=0; i<childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int position = parent.getChildAdapterPosition(view);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    // The decorated bounds already include insets and margins; adding the view's
                    // translation keeps lines on items while they animate.
                    final int left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
                    final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));

                    // top
                    {
                        final int top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        final int bottom = top + divider.getIntrinsicHeight();

                        // Example: 20 items with 8 children gives drawEdges false, so the last
                        // row's line is left out; 8 items with 8 children draws it.
                        if (!drawEdges && isInLastRow(position, spanCount, itemCount)) {
                            // The last row gets no divider while not all items are laid out.
                        }
                        else {
                            divider.setBounds(left, top, right, bottom);
                            divider.draw(canvas);
                        }
                    }

                    // bottom
                    if ((drawEdges || includeEdges) && isInFirstRow(position, spanCount)) {
                        // Drawn only for first-row items, and only when every item is a child or
                        // includeEdges is set.
                        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        final int top = bottom - divider.getIntrinsicHeight();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(canvas);
                    }

                    // right
                    fillSpanInfo(parent, view, spanInfo);
                    // The line's right edge is the decorated right, so it fills the right inset
                    // reserved for items that do not end their row.
                    if (!endsAtRowEnd(spanInfo.spanIndex, spanInfo.spanSize, spanCount)) {
                        final int top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        final int dividerLeft = right - divider.getIntrinsicWidth();

                        divider.setBounds(dividerLeft, top, right, bottom);
                        divider.draw(canvas);
                    }
                }

                // Pairs with the save at the start of this branch, as each branch does.
                canvas.restore();
            }
            else {
                // Mirrors the reversed branch: row line at each item's bottom, extra edge line at
                // the top of first-row items.
                canvas.save();
                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();

                // True when every item is laid out as a child
                final boolean drawEdges = (childCount >= state.getItemCount());

                for (int i=0; i<childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int position = parent.getChildAdapterPosition(view);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    final int left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
                    final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));

                    // bottom
                    {
                        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        // Bottom minus divider height puts the line inside the bottom inset.
                        final int top = bottom - divider.getIntrinsicHeight();

                        if (!drawEdges && isInLastRow(position, spanCount, itemCount)) {
                            // The last row gets no divider while not all items are laid out.
                        }
                        else {
                            divider.setBounds(left, top, right, bottom);
                            divider.draw(canvas);
                        }
                    }

                    // top
                    if ((drawEdges || includeEdges) && isInFirstRow(position, spanCount)) {
                        final int top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        final int bottom = top + divider.getIntrinsicHeight();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(canvas);
                    }

                    // right
                    fillSpanInfo(parent, view, spanInfo);
                    if (!endsAtRowEnd(spanInfo.spanIndex, spanInfo.spanSize, spanCount)) {
                        final int top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        final int dividerLeft = right - divider.getIntrinsicWidth();

                        divider.setBounds(dividerLeft, top, right, bottom);
                        divider.draw(canvas);
                    }
                }

                canvas.restore();
            }
        }
        else {
            // Reversed horizontal has no drawEdges check: the bottom line is drawn for every
            // child, the left line only outside the last group of positions.
            if (reverseLayout) {
                canvas.save();
                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();

                for (int i=0; i<childCount; i++) {
                    final View view = parent.getChildAt(i);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    final int left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
                    final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));

                    // bottom
                    {
                        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        final int top = bottom - divider.getIntrinsicHeight();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(canvas);
                    }

                    // left
                    if (!isInLastRow(parent.getChildAdapterPosition(view), spanCount, itemCount)) {
                        final int top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        final int dividerRight = left + divider.getIntrinsicWidth();

                        divider.setBounds(left, top, dividerRight, bottom);
                        divider.draw(canvas);
                    }
                }

                canvas.restore();
            }
            else {
                // Non-reversed horizontal: a bottom line for every child and a right-side line
                // outside the last group, matching the insets getItemOffsets reserved.
                canvas.save();
                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();

                for (int i=0; i<childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int position = parent.getChildAdapterPosition(view);

                    parent.getDecoratedBoundsWithMargins(view, bounds);

                    final int left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
                    final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));

                    // bottom
                    {
                        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        final int top = bottom - divider.getIntrinsicHeight();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(canvas);
                    }

                    // right
                    if (!isInLastRow(position, spanCount, itemCount)) {
                        final int top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
                        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
                        final int dividerLeft = right - divider.getIntrinsicWidth();

                        divider.setBounds(dividerLeft, top, right, bottom);
                        divider.draw(canvas);
                    }
                }

                canvas.restore();
            }
        }
    }
    
    // ------------------------------------------------------------------------
    // INNER CLASSES

    static final class LayoutInfo {
        public boolean reverseLayout;
        public int spanCount;
        public int orientation;

        /**
         * Fills itself on construction, so a new instance can be read at once.
         */
        public LayoutInfo(RecyclerView parent) {
            fillLayoutInfo(parent, this);
        }
    }
    
    /**
     * Holds one view's span position and is reused across views.
     */
    static final class SpanInfo {
        public int spanIndex = (-1);
        public int spanSize = (-1);

        public SpanInfo() {}
    }
}
