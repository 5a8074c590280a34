/*
 * Builds the eight palette targets once, as static constants. Each is copied from a standard
 * Target, or from a fresh builder, with exclusivity turned off. PaletteTest expects a decoded
 * palette to list them in this declaration order.
 */
package com.ixlerel.dev613753.app799675;

import android.support.v7.graphics.Target;

/**
 * The palette targets the app asks for: the six standard ones, not exclusive, so that one swatch
 * may serve several; NO_FILTER, the most populous swatch of any colour; ANY, the best swatch of
 * any colour.
 */
final class PaletteTargets {

    static final Target VIBRANT = shared(Target.VIBRANT);
    static final Target VIBRANT_DARK = shared(Target.DARK_VIBRANT);
    static final Target VIBRANT_LIGHT = shared(Target.LIGHT_VIBRANT);
    static final Target MUTED = shared(Target.MUTED);
    static final Target MUTED_DARK = shared(Target.DARK_MUTED);
    static final Target MUTED_LIGHT = shared(Target.LIGHT_MUTED);
    /**
     * With zero saturation and lightness weights, population is the only score, so the swatch
     * covering the most pixels wins.
     */
    static final Target NO_FILTER = anyColour().setSaturationWeight(0f).setLightnessWeight(0f)
            .setPopulationWeight(1f).build();
    static final Target ANY = anyColour().build();

    private static Target shared(Target target) {
        // Copying the standard target keeps its ranges and weights; only exclusivity changes.
        return new Target.Builder(target).setExclusive(false).build();
    }

    private static Target.Builder anyColour() {
        // A new builder spans every saturation and lightness.
        return new Target.Builder().setExclusive(false);
    }
}
