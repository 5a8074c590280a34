package com.ixlerel.dev613753.app799675;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link Serializable} palette holder.
 */
final class PaletteHolder implements Serializable {

    /**
     * Looks up each target by a key built from its values, covering the six fields of c and the
     * eight PaletteTargets.
     */
    private static final Map<String, android.support.v7.d.c> keyMap;

    static {
        // Targets with equal values produce the same key, so the later put replaces the earlier
        // one.
        keyMap = new HashMap<>();
        keyMap.put(swatchToString(android.support.v7.d.c.b), android.support.v7.d.c.b);
        keyMap.put(swatchToString(android.support.v7.d.c.a), android.support.v7.d.c.a);
        keyMap.put(swatchToString(android.support.v7.d.c.c), android.support.v7.d.c.c);
        keyMap.put(swatchToString(android.support.v7.d.c.e), android.support.v7.d.c.e);
        keyMap.put(swatchToString(android.support.v7.d.c.f), android.support.v7.d.c.f);
        keyMap.put(swatchToString(android.support.v7.d.c.d), android.support.v7.d.c.d);

        keyMap.put(swatchToString(PaletteTargets.VIBRANT), PaletteTargets.VIBRANT);
        keyMap.put(swatchToString(PaletteTargets.VIBRANT_DARK), PaletteTargets.VIBRANT_DARK);
        keyMap.put(swatchToString(PaletteTargets.VIBRANT_LIGHT), PaletteTargets.VIBRANT_LIGHT);
        keyMap.put(swatchToString(PaletteTargets.MUTED), PaletteTargets.MUTED);
        keyMap.put(swatchToString(PaletteTargets.MUTED_DARK), PaletteTargets.MUTED_DARK);
        keyMap.put(swatchToString(PaletteTargets.MUTED_LIGHT), PaletteTargets.MUTED_LIGHT);
        keyMap.put(swatchToString(PaletteTargets.NO_FILTER), PaletteTargets.NO_FILTER);
        keyMap.put(swatchToString(PaletteTargets.ANY), PaletteTargets.ANY);
    }

    /**
     * Only this field is written on serialization; keyMap is static and is not.
     */
    android.support.v7.d.b palette;

    public PaletteHolder(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Builds the lookup key of a target from its values.
     */
    private static String swatchToString(android.support.v7.d.c swatch) {
        // Joins j, i and h, g in a fixed order with underscores; changing the order changes every
        // key.
        return new StringBuilder().append(swatch.j)
                .append("_").append(swatch.i[2])
                .append("_").append(swatch.i[1]).append("_").append(swatch.h[0])
                .append("_").append(swatch.h[1]).append("_").append(swatch.h[2])
                .append("_").append(swatch.i[0]).append("_").append(swatch.g[0])
                .append("_").append(swatch.g[1]).append("_").append(swatch.g[2])
                .toString();
    }
}
