/*
 * Decodes a Glide stream into a Palette, accepting either PaletteEncoder output (a marker byte,
 * then serialized data) or plain image bytes. The first byte is peeked: the marker sends the rest
 * to paletteDecoder; anything else goes to bitmapDecoder, and a palette is built from the bitmap
 * with the eight PaletteTargets.
 */
package com.ixlerel.dev613753.app799675;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link ResourceDecoder} returning a palette corresponding to the
 * {@link InputStream} source.
 * <p> Allows to chain a {@link ResourceDecoder} reading the palette and another one reading the
 * full bitmap jumping over it if the stream contains directly the bitmap.
 */
public class PaletteStreamDecoder implements ResourceDecoder<InputStream, Palette> {

    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
            ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        super();
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException {
        // Peeking needs mark and reset, which BufferedInputStream supports.
        if (!source.markSupported()) {
            source = new BufferedInputStream(source);
        }
        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // Read limit 1 covers the one peeked byte; reset rewinds so the chosen path sees the
        // stream from its start.
        source.mark(1);
        // The choice rests on the first byte alone; an empty stream reads -1 and takes the image
        // path.
        final boolean isBitmap = source.read() != PaletteEncoder.MAGIC_NUMBER_PALETTE;
        source.reset();
        if (isBitmap) {
            Resource<Bitmap> bitmap = bitmapDecoder.decode(source, width, height);
            try {
                Palette palette = new Palette.Builder(bitmap.get()).clearTargets().addTarget(PaletteTargets.VIBRANT)
                        .addTarget(PaletteTargets.VIBRANT_DARK).addTarget(PaletteTargets.VIBRANT_LIGHT).addTarget(PaletteTargets.MUTED)
                        .addTarget(PaletteTargets.MUTED_DARK).addTarget(PaletteTargets.MUTED_LIGHT).addTarget(PaletteTargets.NO_FILTER)
                        .addTarget(PaletteTargets.ANY).generate();
                // No swatches means the default filters rejected every color, so the palette is
                // generated again without them.
                if (palette.getSwatches().isEmpty()) {
                    Palette.Builder builder = new Palette.Builder(bitmap.get()).clearTargets().addTarget(PaletteTargets.VIBRANT)
                            .addTarget(PaletteTargets.VIBRANT_DARK).addTarget(PaletteTargets.VIBRANT_LIGHT).addTarget(PaletteTargets.MUTED)
                            .addTarget(PaletteTargets.MUTED_DARK).addTarget(PaletteTargets.MUTED_LIGHT).addTarget(PaletteTargets.NO_FILTER)
                            .addTarget(PaletteTargets.ANY);
                    // Retry with the builder's list cleared
                    builder.clearFilters();
                    palette = builder.generate();
                }

                return new SimpleResource<>(palette);
            } finally {
                // Recycled whether or not building the palette throws; only the palette is
                // returned.
                bitmap.recycle();
            }
        }
        // Consumes the marker byte peeked above, so paletteDecoder starts at the serialized data.
        if (source.read() != PaletteEncoder.MAGIC_NUMBER_PALETTE) {
            throw new IOException("Cannot read palette magic.");
        }
        return paletteDecoder.decode(source, width, height);
    }

    @Override public final Resource<Palette> decode(InputStream source, int width, int height) throws IOException {
        return decodePalette(source, width, height);
    }

    @Override public final String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
