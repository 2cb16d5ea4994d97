package com.mivorio.dev680484.app705621;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens as the pending action of the app's interstitial helper, which decides when it
 * runs.
 */
public final class ActivityLauncher {
    static InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        interstitialHelper.showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
