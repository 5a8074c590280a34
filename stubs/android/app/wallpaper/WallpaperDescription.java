package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class: Robolectric 4.18.1's WallpaperManager shadow names it in its
 * methods, and android-all 15 lacks it, so without it WallpaperManager cannot load at SDK 35.
 */
public final class WallpaperDescription {
}
