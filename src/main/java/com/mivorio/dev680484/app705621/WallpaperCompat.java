package com.mivorio.dev680484.app705621;

import android.app.Activity;
import android.content.Intent;

/**
 * The system wallpaper picker, the fallback when no app takes a photo to set as wallpaper.
 */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** Whether an activity picks wallpapers on this device. */
    public static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static boolean hasFallback() {
        return isAvailable();
    }

    /** Whether the photo can go through a chooser, since a picker is there to fall back on. */
    public static boolean useChooser() {
        return isAvailable();
    }

    /** Opens the system wallpaper picker. */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void launchFallback(Activity activity) {
        start(activity);
    }
}
