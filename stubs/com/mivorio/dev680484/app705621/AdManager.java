/*
 * Stand-in for the ad network. No ad is ever loaded or shown here: the ad layouts stay empty,
 * and the app's code runs on as it does when no ad could be had.
 */
package com.mivorio.dev680484.app705621;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
    private AdManager() {
    }

    /** Would load a banner into the layout; the stand-in has none. */
    public static void loadBanner(Activity activity, LinearLayout layout) {
    }

    /** Would load an ad for the placement into the layout; the stand-in has none. */
    public static void loadAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }

    /** Would show the content ad in the layout; the stand-in has none. */
    public static void showContentAd(Activity activity, LinearLayout layout) {
    }

    /** Told when a screen has been created. */
    public static void onActivityCreated() {
    }

    /** Told when an interstitial has finished, shown or not. */
    public static void onInterstitialFinished() {
    }
}
