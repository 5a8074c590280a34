/*
 * Robolectric tests for the helper classes, each run against one bare activity. They cover the
 * background bitmap loader and its sampled decoder, the divider and padding item decorations under
 * each layout manager, the menu icon tinter, and two Runnables that start an intent or an
 * animation. The divider tests swap in a drawable of known size and read each item's offsets as
 * digits. The decoder's static limits are shared across tests, so the tests that use them set them
 * to 0 first.
 */
package com.ixlerel.dev613753.app799675;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * JUnit makes a new test instance per method, so each test gets a fresh activity; setup takes
     * it through create, start and resume.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bitmapLoaderLoadsInBackgroundCachesAndTagChecks() throws Exception {
        // 0 clears any limit a previous test left; the test expects BitmapLoader.create to fill
        // the limit from the display, which the assertion after the loads checks.
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
        BitmapLoader loader = BitmapLoader.create(activity);
        String path = PhotoIndexTest.GALLERY + "photo_1.jpg";
        ImageView matching = new ImageView(activity);
        // The tag is upper-cased: the test expects the tag check to ignore case, so this view
        // still gets the photo.
        matching.setTag(path.toUpperCase());
        ImageView moved = new ImageView(activity);
        // A different tag stands for a view moved on to another photo before the load ends; it
        // must keep its tag and get no image.
        moved.setTag("another photo");
        final List<Thread> callbackThreads = new ArrayList<>();
        // Records the thread of every call, to show that a missing file makes no call and that a
        // successful load calls back on the main thread.
        BitmapLoader.BitmapCallback record = new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(BitmapDrawable drawable) {
                callbackThreads.add(Thread.currentThread());
            }
        };
        // The worker waits on its own lock, so all three are queued before any is served.
        synchronized (ReflectionHelpers.getField(loader, "worker")) {
            // Each queued load answers null at once; its image arrives later through its callback.
            assertNull(loader.load(path, new TagCheckedImageCallback(matching, path)));
            assertNull(loader.load(path, new TagCheckedImageCallback(moved, path)));
            // No such asset exists, so this load must end without calling back.
            assertNull(loader.load(PhotoIndexTest.GALLERY + "missing.jpg", record));
        }
        // Sleeping lets the worker decode, and idling the main looper runs the callbacks it
        // posted.
        PhotoIndexTest.runLoads();

        // The full 96-pixel width shows the photo was decoded unsampled.
        assertEquals(96, matching.getDrawable().getIntrinsicWidth());
        assertNull(matching.getTag());
        assertNull(moved.getDrawable());
        assertEquals("another photo", moved.getTag());
        // Empty: the missing photo made no call, and the two image views went through their own
        // callbacks.
        assertTrue(callbackThreads.isEmpty());
        assertEquals(DisplayLimits.getMaxBitmapSize(), BitmapDecoder.getMaxWidth());
        // Now cached, the same path returns its drawable directly, 64 pixels high, with no
        // callback.
        assertEquals(64, loader.load(path, record).getIntrinsicHeight());

        // An uncached photo still answers null and calls back later.
        assertNull(loader.load(PhotoIndexTest.GALLERY + "photo_2.jpg", record));
        PhotoIndexTest.runLoads();
        // The first recorded call comes from photo_2.jpg and must arrive on the main looper's
        // thread.
        assertEquals(Looper.getMainLooper().getThread(), callbackThreads.get(0));
    }

    @Test
    public void decodeSampledUsesPowerOfTwoWithinRequestAndLimits() throws Exception {
        // photo_1.jpg is 96 by 64 pixels, as the full-size decode below shows.
        byte[] jpeg = PhotoIndexTest.asset("photo_1.jpg");
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
        // With no limit set and no loader created, the test expects a default of 2048.
        assertEquals(2048, BitmapDecoder.getMaxWidth());
        // A 96 by 64 request fits the image exactly, so the sample size stays 1.
        assertEquals(96, BitmapDecoder.decodeSampled(new ByteArrayInputStream(jpeg), 96, 64).getWidth());
        // For 40 by 40, halving once gives 48 by 32, still wider than 40, so the expected sample
        // is 4: 24 by 16, inside the request on both sides.
        Bitmap quarter = BitmapDecoder.decodeSampled(new ByteArrayInputStream(jpeg), 40, 40);
        assertEquals(24, quarter.getWidth());
        assertEquals(16, quarter.getHeight());
        // A 16-pixel limit overrides the larger request: 24 is over 16, so the sample doubles to 8
        // and the width becomes 96 / 8 = 12.
        BitmapDecoder.maxWidth = 16;
        BitmapDecoder.maxHeight = 16;
        assertEquals(12, BitmapDecoder.decodeSampled(new ByteArrayInputStream(jpeg), 40, 40).getWidth());
        // Back to unset, so later tests in the run start from the default.
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
    }

    /** A divider of known size that records where it is drawn. */
    private static class RecordingDivider extends Drawable {
        /**
         * Copies the bounds at each draw, because the decoration may reposition the same drawable
         * between draws.
         */
        final List<Rect> drawn = new ArrayList<>();

        /**
         * The sizes 3 and 2 differ, so each offset digit shows which was used: 3 for a side gap, 2
         * for a top or bottom gap.
         */
        @Override public int getIntrinsicWidth() { return 3; }
        @Override public int getIntrinsicHeight() { return 2; }
        @Override public void draw(Canvas canvas) { drawn.add(new Rect(getBounds())); }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    /**
     * Builds a 300 by 300 list of four 40 by 40 items and lays it out synchronously, so the
     * children and their decorations exist without a frame pass.
     */
    private RecyclerView list(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration) {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(layoutManager);
        if (decoration != null) {
            recycler.addItemDecoration(decoration);
        }
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() { return 4; }
        });
        // Measuring and laying out by hand does a frame's work, so getChildCount already sees the
        // laid-out items.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 300, 300);
        return recycler;
    }

    /** Offsets of the four items, as left,top,right,bottom each, and the dividers drawn. */
    private String decorate(RecyclerView.LayoutManager layoutManager) {
        // A new decoration per call, with its divider field replaced by the recording drawable, so
        // the sizes and the draws are known.
        DividerDecoration decoration = new DividerDecoration(activity);
        RecordingDivider divider = new RecordingDivider();
        ReflectionHelpers.setField(decoration, "divider", divider);
        RecyclerView recycler = list(layoutManager, decoration);
        StringBuilder offsets = new StringBuilder();
        Rect rect = new Rect();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // The decorated bounds are the child's bounds widened by the decoration's offsets, so
            // each difference below is one offset.
            recycler.getDecoratedBoundsWithMargins(child, rect);
            // Every offset here is a single digit, so the four join without ambiguity: 0002 means
            // only a 2-pixel bottom gap.
            offsets.append(child.getLeft() - rect.left).append(child.getTop() - rect.top)
                    .append(rect.right - child.getRight()).append(rect.bottom - child.getBottom()).append(' ');
        }
        // Drawing on a bare Canvas runs the decoration's drawing, which the recording divider
        // counts.
        recycler.draw(new Canvas());
        return offsets + "| " + divider.drawn.size();
    }

    @Test
    public void dividerDecorationOffsetsAndDividersPerLayout() {
        int v = RecyclerView.VERTICAL;
        int h = RecyclerView.HORIZONTAL;
        // Vertical list: a 2-pixel bottom gap under every item, and five divider draws expected.
        assertEquals("0002 0002 0002 0002 | 5", decorate(new LinearLayoutManager(activity, v, false)));
        // Reversed, the gap moves to the top of each item.
        assertEquals("0200 0200 0200 0200 | 5", decorate(new LinearLayoutManager(activity, v, true)));
        // Three columns: a right gap and divider on the first two items of each row.
        assertEquals("0032 0032 0002 0032 | 10", decorate(new GridLayoutManager(activity, 3, v, false)));
        // A staggered grid with the same span count is expected to match the plain grid exactly.
        assertEquals("0032 0032 0002 0032 | 10", decorate(new StaggeredGridLayoutManager(3, v)));
        // Horizontal: no side gap on the last column.
        assertEquals("0032 0032 0032 0002 | 7", decorate(new LinearLayoutManager(activity, h, false)));
        // Reversed horizontal list: the side gap moves to the left, and the last item still has
        // none.
        assertEquals("3002 3002 3002 0002 | 7", decorate(new LinearLayoutManager(activity, h, true)));
        // A horizontal grid of three is expected to give the same offsets as the horizontal list.
        assertEquals("0032 0032 0032 0002 | 7", decorate(new GridLayoutManager(activity, 3, h, false)));

        // A layout manager that is neither linear, grid nor staggered grid, to check that the
        // decoration refuses it.
        RecyclerView.LayoutManager other = new RecyclerView.LayoutManager() {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(40, 40);
            }
        };
        View item = new View(activity);
        item.setLayoutParams(other.generateDefaultLayoutParams());
        try {
            // The decoration must throw UnsupportedOperationException here rather than return
            // offsets for an unknown layout.
            new DividerDecoration(activity).getItemOffsets(new Rect(), item, list(other, null), new RecyclerView.State());
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void paddingDecorationPadsItemsAndParentByHalf() {
        RecyclerView recycler = list(new GridLayoutManager(activity, 3), new PaddingItemDecoration(activity, 8f));
        // Half of the 8 dp spacing: items and the list's padding each take 4 dp, so two neighbours
        // end up 8 dp apart.
        int half = DisplayUtils.dpToPx(activity, 4f);
        Rect rect = new Rect();
        recycler.getDecoratedBoundsWithMargins(recycler.getChildAt(0), rect);
        // Half the spacing sits on each side of the 40-pixel item.
        assertEquals(40 + 2 * half, rect.width());
        // The list's own padding supplies the other half, so the outer edges also show a full 8 dp
        // gap.
        assertEquals(half, recycler.getPaddingTop());
        assertEquals(half, recycler.getPaddingRight());
        // Padding without clipping lets items scroll through the padded edge instead of being cut
        // off there.
        assertTrue(!recycler.getClipToPadding());
    }

    @Test
    public void menuIconTinterTintsTheIconOnly() {
        final List<ColorStateList> tints = new ArrayList<>();
        // Reuses the known-size drawable but records every tint list it is given.
        RecordingDivider icon = new RecordingDivider() {
            @Override
            public void setTintList(ColorStateList tint) {
                tints.add(tint);
            }
        };
        RoboMenuItem item = new RoboMenuItem(activity);
        item.setIcon(icon);
        // The test expects the icon to receive a ColorStateList whose default colour is the given
        // ARGB value.
        MenuIconTinter.tintMenuItemIcon(item, 0xFF00FF00);
        assertEquals(0xFF00FF00, tints.get(0).getDefaultColor());
        // The item must still have an icon after tinting.
        assertNotNull(item.getIcon());

        RoboMenuItem plain = new RoboMenuItem(activity);
        // An item with no icon must pass through without an exception and stay without one.
        MenuIconTinter.tintMenuItemIcon(plain, 0xFF00FF00);
        assertNull(plain.getIcon());
    }

    @Test
    public void startActivityRunnableStartsItsIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        new StartActivityRunnable(activity, intent).run();
        // assertSame: the very intent instance must be started, not a copy.
        assertSame(intent, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void viewAnimationStarterAnimatesOnlyAVisibleLiveView() throws Exception {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        View visible = new View(activity);
        new ViewAnimationStarter(visible, animation).run();
        assertSame(animation, visible.getAnimation());

        View gone = new View(activity);
        gone.setVisibility(View.GONE);
        // A GONE view is skipped, so no animation is attached to it.
        new ViewAnimationStarter(gone, animation).run();
        assertNull(gone.getAnimation());

        View collected = new View(activity);
        // The starter is made while the view is alive; the test then drops its own strong
        // reference.
        ViewAnimationStarter starter = new ViewAnimationStarter(collected, animation);
        WeakReference<View> probe = new WeakReference<>(collected);
        collected = null;
        // Up to 50 collections, 10 ms apart, stopping as soon as the view is gone.
        for (int i = 0; i < 50 && probe.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        // The view can only be collected if the starter held it weakly.
        assertNull(probe.get());
        // run after the view is collected must return without throwing.
        starter.run();
    }
}
