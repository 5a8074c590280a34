package com.ixlerel.dev613753.app799675;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * This bitmap callback sets the given bitmap to the received {@link android.widget.ImageView} iff
 * the ImageView's tag is a String equal to the given tag, ignoring case.
 */
public final class TagCheckedImageCallback implements BitmapLoader.BitmapCallback {

    /**
     * A soft reference keeps a pending load from holding the view; if it has been cleared, the
     * bitmap is dropped.
     */
    private final SoftReference<ImageView> imageView;
    private final String tag;
    
    public TagCheckedImageCallback(final ImageView imageView, final String tag) {
        this.imageView = new SoftReference<>(imageView);
        this.tag = tag;
    }
    
    @Override
    public final void onBitmapLoaded(BitmapDrawable bitmap) {
        ImageView imageView = this.imageView.get();
        if (imageView != null) {
            Object tag = imageView.getTag();
            // The tag acts as a claim: a null or non-String tag means the view no longer wants
            // this bitmap.
            if (tag instanceof String) {
                // Case is ignored, so tags differing only in letter case still match.
                if (((String) tag).equalsIgnoreCase(this.tag)) {
                    imageView.setImageDrawable(bitmap);
                    // Clearing the tag makes later callbacks for the same tag skip this view.
                    imageView.setTag(null);
                }
            }
        }
    }
}
