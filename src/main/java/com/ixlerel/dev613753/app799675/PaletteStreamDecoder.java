package com.ixlerel.dev613753.app799675;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * A {@link ResourceDecoder} returning a palette corresponding to the
 * {@link InputStream} source.
 * <p> Allows to chain a {@link ResourceDecoder} reading the palette and another one reading the
 * full bitmap jumping over it if the stream contains directly the bitmap.
 */
public class PaletteStreamDecoder implements ResourceDecoder<InputStream, android.support.v7.d.b> {

    private final ResourceDecoder<InputStream, android.support.v7.d.b> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(ResourceDecoder<InputStream, android.support.v7.d.b> paletteDecoder,
            ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        super();
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    /**
     * Peeks one byte: PaletteEncoder's marker means a stored palette follows; anything else is
     * decoded as a bitmap and a palette is built from it.
     */
    private Resource<android.support.v7.d.b> decodePalette(InputStream source, int width, int height) throws IOException {
        if (!source.markSupported()) {
            // Wrapping adds the mark and reset support the one-byte peek needs.
            source = new BufferedInputStream(source);
        }
        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A one-byte read limit is enough to reset after the peek.
        source.mark(1);
        final boolean isBitmap = source.read() != PaletteEncoder.MAGIC_NUMBER_PALETTE;
        // Rewinds so the bitmap decoder also sees the peeked byte.
        source.reset();
        if (isBitmap) {
            Resource<Bitmap> bitmap = bitmapDecoder.decode(source, width, height);
            try {
                android.support.v7.d.b palette = new android.support.v7.d.b.a(bitmap.get()).a().a(PaletteTargets.VIBRANT)
                        .a(PaletteTargets.VIBRANT_DARK).a(PaletteTargets.VIBRANT_LIGHT).a(PaletteTargets.MUTED)
                        .a(PaletteTargets.MUTED_DARK).a(PaletteTargets.MUTED_LIGHT).a(PaletteTargets.NO_FILTER)
                        .a(PaletteTargets.ANY).b();
                // An empty list from the first build triggers one rebuild from the same bitmap.
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmap.get()).a().a(PaletteTargets.VIBRANT)
                            .a(PaletteTargets.VIBRANT_DARK).a(PaletteTargets.VIBRANT_LIGHT).a(PaletteTargets.MUTED)
                            .a(PaletteTargets.MUTED_DARK).a(PaletteTargets.MUTED_LIGHT).a(PaletteTargets.NO_FILTER)
                            .a(PaletteTargets.ANY);
                    // Retry with the builder's list cleared
                    builder.a.clear();
                    palette = builder.b();
                }

                return new SimpleResource<>(palette);
            } finally {
                // The bitmap is needed only to build the palette; it is recycled even if building
                // throws.
                bitmap.recycle();
            }
        }
        // Consumes the marker so paletteDecoder starts at the palette data.
        if (source.read() != PaletteEncoder.MAGIC_NUMBER_PALETTE) {
            throw new IOException("Cannot read palette magic.");
        }
        return paletteDecoder.decode(source, width, height);
    }

    @Override public final Resource<android.support.v7.d.b> decode(InputStream source, int width, int height) throws IOException {
        return decodePalette(source, width, height);
    }

    @Override public final String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
