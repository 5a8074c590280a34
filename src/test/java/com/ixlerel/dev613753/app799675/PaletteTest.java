/*
 * Robolectric tests of the palette pipeline. An image stream decodes through Glide's
 * StreamBitmapDecoder into a Palette with the app's targets. A Palette written by PaletteEncoder
 * reads back through the same PaletteStreamDecoder, because stored bytes start with a marker byte.
 * Bad stored data must fail with IOException and the message "Cannot read palette".
 */
package com.ixlerel.dev613753.app799675;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {

    /**
     * One decoder serves both kinds of input: PaletteDeserializer for stored palettes, and a Glide
     * bitmap decoder with a no-op bitmap pool and ARGB_8888 for images.
     */
    private final PaletteStreamDecoder decoder = new PaletteStreamDecoder(new PaletteDeserializer(),
            new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.PREFER_ARGB_8888));

    private Palette decode(InputStream in) throws IOException {
        // 100 by 100 is the requested size; get unwraps the palette from the returned Resource.
        return decoder.decode(in, 100, 100).get();
    }

    private static byte[] encode(Palette palette) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // encode must report success; SimpleResource wraps the palette as the Resource the encoder
        // takes.
        assertTrue(new PaletteEncoder(new PaletteSerializer()).encode(new SimpleResource<>(palette), out));
        return out.toByteArray();
    }

    private Palette redPhotoPalette() throws IOException {
        return decode(RuntimeEnvironment.getApplication().getAssets().open(PhotoIndexTest.GALLERY + "photo_1.jpg"));
    }

    @Test
    public void paletteFromImageStreamHasItsColourAndTheAppTargets() throws IOException {
        Palette palette = redPhotoPalette();
        Palette.Swatch swatch = palette.getSwatches().get(0);
        // The swatch must be clearly red: a red channel over 150 and a green channel under 80.
        assertTrue(Color.red(swatch.getRgb()) > 150 && Color.green(swatch.getRgb()) < 80);
        // The population equals every pixel of the 96 by 64 photo, 6144, so the whole image fell
        // into this one swatch.
        assertEquals(96 * 64, swatch.getPopulation());
        // The decoded palette must carry the eight app targets in declaration order.
        assertEquals(Arrays.asList(PaletteTargets.VIBRANT, PaletteTargets.VIBRANT_DARK, PaletteTargets.VIBRANT_LIGHT,
                PaletteTargets.MUTED, PaletteTargets.MUTED_DARK, PaletteTargets.MUTED_LIGHT, PaletteTargets.NO_FILTER,
                PaletteTargets.ANY), palette.getTargets());
        // NO_FILTER scores only population, so it must pick the largest swatch.
        assertEquals(swatch, palette.getSwatchForTarget(PaletteTargets.NO_FILTER));
    }

    @Test
    public void allBlackImageKeepsItsSwatchThroughTheRetry() throws IOException {
        // A uniform black bitmap, compressed to PNG so that the decoder sees an image stream like
        // a real asset.
        Bitmap black = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.PNG, 100, png);
        Palette palette = decode(new ByteArrayInputStream(png.toByteArray()));
        // The support Palette's default filter rejects near-black colours, so a single black
        // swatch here is expected only through the decoder's retry.
        assertEquals(1, palette.getSwatches().size());
        assertEquals(Color.BLACK, palette.getSwatches().get(0).getRgb());
    }

    @Test
    public void storedPaletteReadsBackEqual() throws IOException {
        Palette palette = redPhotoPalette();
        byte[] stored = encode(palette);
        // The first stored byte must be the marker; the same decoder then reads these bytes as a
        // palette rather than as an image.
        assertEquals(PaletteEncoder.MAGIC_NUMBER_PALETTE, stored[0]);
        Palette back = decode(new ByteArrayInputStream(stored));
        // The round trip must keep the swatches, the targets and the swatch chosen for ANY.
        assertEquals(palette.getSwatches(), back.getSwatches());
        assertEquals(palette.getTargets(), back.getTargets());
        assertEquals(palette.getSwatchForTarget(PaletteTargets.ANY), back.getSwatchForTarget(PaletteTargets.ANY));
    }

    @Test
    public void unreadableStoredPaletteFailsWithIOException() throws IOException {
        // A marker followed by a Java-serialized String: readable as an object, but not a stored
        // palette.
        ByteArrayOutputStream notAHolder = new ByteArrayOutputStream();
        notAHolder.write(PaletteEncoder.MAGIC_NUMBER_PALETTE);
        new ObjectOutputStream(notAHolder).writeObject("not a palette");
        // A marker followed by bytes that form no serialized stream at all.
        byte[] garbage = { PaletteEncoder.MAGIC_NUMBER_PALETTE, 1, 2, 3 };
        // The deserializer alone does not skip the marker.
        byte[] withMarker = encode(redPhotoPalette());
        // Both inputs must reach the caller as IOException with one fixed message, not as a cast
        // or stream error.
        for (InputStream in : Arrays.asList(new ByteArrayInputStream(notAHolder.toByteArray()),
                new ByteArrayInputStream(garbage))) {
            try {
                decode(in);
                fail();
            } catch (IOException expected) {
                assertEquals("Cannot read palette", expected.getMessage());
            }
        }
        try {
            // Given bytes that still start with the marker, the deserializer must fail in the same
            // way.
            new PaletteDeserializer().decode(new ByteArrayInputStream(withMarker), 0, 0);
            fail();
        } catch (IOException expected) {
            assertEquals("Cannot read palette", expected.getMessage());
        }
    }
}
