/*
 * Glide decoder that rebuilds a Palette from Java-serialized PaletteHolder bytes, such as
 * PaletteSerializer writes.
 */
package com.ixlerel.dev613753.app799675;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * A {@link ResourceDecoder} returning a palette corresponding to an
 * {@link InputStream} source encoded with {@link PaletteSerializer}.
 */
public class PaletteDeserializer implements ResourceDecoder<InputStream, Palette> {

    private static Resource<Palette> deserialize(InputStream source) throws IOException {
        try {
            // Any failure, including a wrong class or an unknown class, is turned into an
            // IOException with the cause kept.
            PaletteHolder paletteHolder = (PaletteHolder) new ObjectInputStream(source).readObject();
            return new SimpleResource<>(paletteHolder.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    /**
     * The requested width and height play no part; the palette is read as stored.
     */
    @Override public final Resource<Palette> decode(InputStream source, int width, int height) throws IOException {
        return deserialize(source);
    }

    @Override public final String getId() {
        return PaletteDeserializer.class.getSimpleName();
    }
}
