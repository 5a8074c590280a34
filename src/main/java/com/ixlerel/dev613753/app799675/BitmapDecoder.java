package com.ixlerel.dev613753.app799675;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class to decode sampled bitmaps.
 */
public final class BitmapDecoder {

    // Decoding limits; values <= 0 mean unset
    static int maxWidth;
    static int maxHeight;

    /**
     * @return Max width that can be decoded by renderer.
     */
    public static int getMaxWidth() {
        return (maxWidth > 0) ? maxWidth : (2 << 10); // default 2048
    }

    /**
     * @return Max height that can be decoded by renderer.
     */
    public static int getMaxHeight() {
        return (maxHeight > 0) ? maxHeight : (2 << 10); // default 2048
    }

    /**
     * @return True if limits are properly set.
     */
    public static boolean hasLimits() {
        // Both limits must be positive; otherwise each getter falls back to 2048.
        return maxWidth > 0 && maxHeight > 0;
    }

    // ------------------------------------------------------------------------
    // PRIVATE METHODS

    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation calculates
     * the closest inSampleSize that is a power of 2 and will result in the final decoded bitmap
     * having a width and height equal to or smaller than the requested width and height,
     * both capped at the max width and height.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // 1 means full size; only powers of two are produced.
        int inSampleSize = 1;

        // The requested size is clamped to the limits first, so a 4000x4000 request with no limits
        // set becomes 2048x2048.
        final int outMaxWidth = getMaxWidth();
        final int outMaxHeight = getMaxHeight();

        if (reqWidth > outMaxWidth) {
            reqWidth = outMaxWidth;
        }

        if (reqHeight > outMaxHeight) {
            reqHeight = outMaxHeight;
        }

        // Doubles until both halved sizes fit, using integer division: a 4000x3000 image requested
        // at 1000x1000 tries 2 (2000x1500), then 4 (1000x750), and returns 4.
        if (height > reqHeight || width > reqWidth) {
            // Double inSampleSize until both height and width fit within the requested size.
            while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decode and sample down a bitmap from a stream to the requested width and height.
     *
     * @param stream    The stream to decode
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     * that are equal to or smaller than the requested width and height
     */
    public static Bitmap decodeSampled(InputStream stream, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, but it
        // consumes stream bytes.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // The second pass must allocate pixels, so bounds-only mode is switched off.
        options.inJustDecodeBounds = false;

        // Rewind the stream for the second pass
        try {
            // Only a stream that supports reset returns to its start here; an IOException from
            // reset is dropped and the second decode reads from wherever the first pass stopped.
            stream.reset();
        } catch (IOException e) {}

        // Decode bitmap with inSampleSize set
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
