package com.ixlerel.dev613753.app799675;

import android.support.v7.graphics.Palette;

/**
 * Interface to receive and use the generated palette.
 */
public interface PaletteCallback {

    /**
     * Receives the palette once it has been generated or loaded.
     */
    void onPaletteReady(Palette palette);

}
