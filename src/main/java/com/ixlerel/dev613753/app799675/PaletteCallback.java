package com.ixlerel.dev613753.app799675;

/**
 * Interface to receive and use the generated palette.
 */
public interface PaletteCallback {

    /**
     * Receives the palette once it has been generated or loaded.
     */
    void onPaletteReady(android.support.v7.d.b palette);

}
