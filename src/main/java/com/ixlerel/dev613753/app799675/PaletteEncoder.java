package com.ixlerel.dev613753.app799675;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link ResourceEncoder} encoding the palette.
 * <p> Writes a magic number as first byte allowing chaining a {@link
 * com.bumptech.glide.load.ResourceDecoder} reading the palette and another
 * one reading the bitmap using the same {@link java.io.InputStream}.
 */
public class PaletteEncoder implements ResourceEncoder<android.support.v7.d.b> {

    /**
     * Single leading byte that PaletteStreamDecoder peeks to tell a stored palette from a raw
     * bitmap; both classes must use the same value.
     */
    public static final int MAGIC_NUMBER_PALETTE = 0;

    private final ResourceEncoder<android.support.v7.d.b> encoder;

    public PaletteEncoder(ResourceEncoder<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }

    private boolean encodePalette(Resource<android.support.v7.d.b> data, OutputStream os) {
        try {
            // Marker first, then the wrapped encoder's output on the same stream.
            os.write(MAGIC_NUMBER_PALETTE);
            return encoder.encode(data, os);
        } catch (IOException e) {
            // A failed marker write reports the encode as failed instead of throwing.
            return false;
        }
    }

    @Override public final String getId() {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override public final boolean encode(Resource<android.support.v7.d.b> data, OutputStream destination) {
        return encodePalette(data, destination);
    }
}
