package com.ixlerel.dev613753.app799675;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link Serializable} palette holder.
 */
final class PaletteHolder implements Serializable {

    /**
     * Looks up each target by a key built from its values, covering the six Target constants and the
     * eight PaletteTargets.
     */
    private static final Map<String, Target> keyMap;

    static {
        // Targets with equal values produce the same key, so the later put replaces the earlier
        // one.
        keyMap = new HashMap<>();
        keyMap.put(toKey(Target.VIBRANT), Target.VIBRANT);
        keyMap.put(toKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        keyMap.put(toKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        keyMap.put(toKey(Target.MUTED), Target.MUTED);
        keyMap.put(toKey(Target.DARK_MUTED), Target.DARK_MUTED);
        keyMap.put(toKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

        keyMap.put(toKey(PaletteTargets.VIBRANT), PaletteTargets.VIBRANT);
        keyMap.put(toKey(PaletteTargets.VIBRANT_DARK), PaletteTargets.VIBRANT_DARK);
        keyMap.put(toKey(PaletteTargets.VIBRANT_LIGHT), PaletteTargets.VIBRANT_LIGHT);
        keyMap.put(toKey(PaletteTargets.MUTED), PaletteTargets.MUTED);
        keyMap.put(toKey(PaletteTargets.MUTED_DARK), PaletteTargets.MUTED_DARK);
        keyMap.put(toKey(PaletteTargets.MUTED_LIGHT), PaletteTargets.MUTED_LIGHT);
        keyMap.put(toKey(PaletteTargets.NO_FILTER), PaletteTargets.NO_FILTER);
        keyMap.put(toKey(PaletteTargets.ANY), PaletteTargets.ANY);
    }

    /**
     * The served Palette is not Serializable: writeObject stores its swatches and the keys of its
     * targets, and readObject builds it again from them. keyMap is static and is not written.
     */
    transient Palette palette;

    public PaletteHolder(Palette palette) {
        this.palette = palette;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(toKey(target));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int n = in.readInt(); n > 0; n--) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int n = in.readInt(); n > 0; n--) {
            builder.addTarget(keyMap.get(in.readUTF()));
        }
        palette = builder.generate();
    }

    /**
     * Builds the lookup key of a target from its values.
     */
    private static String toKey(Target target) {
        // Joins exclusive, weights and lightness, saturation in a fixed order with underscores;
        // changing the order changes every key.
        return new StringBuilder().append(target.isExclusive())
                .append("_").append(target.getPopulationWeight())
                .append("_").append(target.getLightnessWeight()).append("_").append(target.getMinimumLightness())
                .append("_").append(target.getTargetLightness()).append("_").append(target.getMaximumLightness())
                .append("_").append(target.getSaturationWeight()).append("_").append(target.getMinimumSaturation())
                .append("_").append(target.getTargetSaturation()).append("_").append(target.getMaximumSaturation())
                .toString();
    }
}
