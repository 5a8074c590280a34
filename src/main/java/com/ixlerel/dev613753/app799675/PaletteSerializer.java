/*
 * Glide encoder that writes a Palette as a Java-serialized PaletteHolder, the format
 * PaletteDeserializer reads back.
 */
package com.ixlerel.dev613753.app799675;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * A {@link ResourceEncoder} encoding the palette.
 */
public class PaletteSerializer implements ResourceEncoder<Palette> {

    private static boolean serialize(Resource<Palette> intermediate,
            OutputStream outStream) {
        PaletteHolder paletteHolder = new PaletteHolder(intermediate.get());
        try {
            // Any IOException here makes encode return false instead of throwing.
            ObjectOutputStream out = new ObjectOutputStream(outStream);
            out.writeObject(paletteHolder);
            // flush pushes the object stream's buffered bytes into the destination without closing
            // it.
            out.flush();
        } catch (IOException ignore) {
            return false;
        }
        return true;
    }

    @Override public final String getId() {
        return PaletteSerializer.class.getSimpleName();
    }

    @Override public final boolean encode(Resource<Palette> data, OutputStream destination) {
        return serialize(data, destination);
    }
}
