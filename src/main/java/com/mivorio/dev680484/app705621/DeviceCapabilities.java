package com.mivorio.dev680484.app705621;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

/**
 * What this device lets the app do, and the app's own share intent.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True when this device cannot set a wallpaper: not supported, or not allowed.
     */
    public static boolean isRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    public static boolean isLimitedDevice() {
        return isRestricted();
    }

    /**
     * A chooser that shares the app's name and its store page address as text.
     */
    public static Intent createShareIntent(Context context) {
        String storePage = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()), storePage));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
