package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method
 * signatures, and SDK 35 has none, so WallpaperManager would not load in tests without it.
 */
public final class WallpaperDescription {
}
