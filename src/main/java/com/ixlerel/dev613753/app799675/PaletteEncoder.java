package com.ixlerel.dev613753.app799675;

import android.support.v7.graphics.Palette;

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
public class PaletteEncoder implements ResourceEncoder<Palette> {

    /**
     * Single leading byte that PaletteStreamDecoder peeks to tell a stored palette from a raw
     * bitmap; both classes must use the same value.
     */
    public static final int MAGIC_NUMBER_PALETTE = 0;

    private final ResourceEncoder<Palette> encoder;

    public PaletteEncoder(ResourceEncoder<Palette> encoder) {
        this.encoder = encoder;
    }

    private boolean encodePalette(Resource<Palette> data, OutputStream os) {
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

    @Override public final boolean encode(Resource<Palette> data, OutputStream destination) {
        return encodePalette(data, destination);
    }
}
