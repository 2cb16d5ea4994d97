/*
 * Stand-in for the ad network's interstitial helper. No ad is ever loaded, so
 * InterstitialHelperBase.showAd runs the pending action at once.
 */
package com.mivorio.dev680484.app705621;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean canShowAd() {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.ON_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean isAdAvailable() {
        return false;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean showInterstitial(Activity activity) {
        return false;
    }
}
