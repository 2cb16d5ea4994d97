/*
 * Checks when InterstitialHelperBase runs the pending action at each AdState point, using a stub
 * network that is its own action and counts its runs. With an ad loaded, BEFORE_AD and AFTER_SHOW
 * run the action once at showAd. ON_CLOSE waits for the close and ignores failures, and
 * ON_CLOSE_OR_FAIL also runs it on a failure. With no ad, the action runs at once. A last test
 * checks how the audio receiver handles audioResumePending.
 */
package com.mivorio.dev680484.app705621;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An ad network whose ad is loaded or not, with the given point for the action. */
    static final class Network extends InterstitialHelperBase implements Runnable {
        /**
         * loaded drives every availability hook and the result of showInterstitial, so one flag
         * switches the whole ad path.
         */
        final int state;
        final boolean loaded;
        int runs;

        Network(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        @Override public void run() { runs++; }
        @Override protected boolean canShowAd() { return loaded; }
        @Override protected int getAdState() { return state; }
        @Override protected boolean isAdAvailable() { return loaded; }
        @Override protected boolean isAdLoaded() { return loaded; }
        @Override protected void loadAd() { }
        @Override protected boolean showInterstitial(Activity activity) { return loaded; }
    }

    @Test
    public void beforeAdAndAfterShowRunTheActionOnceAtShow() {
        for (int state : new int[] {AdState.BEFORE_AD, AdState.AFTER_SHOW}) {
            Network network = new Network(state, true);
            assertTrue(network.showAd(network));
            assertEquals(1, network.runs);
            // A close after the action has already run must not run it again.
            network.onAdClosed();
            assertEquals(1, network.runs);
        }
    }

    @Test
    public void onCloseWaitsForTheCloseAndAFailureLeavesTheActionPending() {
        Network network = new Network(AdState.ON_CLOSE, true);
        network.showAd(network);
        assertEquals(0, network.runs);
        network.onAdFailed();
        assertEquals(0, network.runs);
        network.onAdClosed();
        // Two closes still give one run, so the action is cleared once it has run.
        network.onAdClosed();
        assertEquals(1, network.runs);
    }

    @Test
    public void onCloseOrFailRunsTheActionOnAFailure() {
        Network network = new Network(AdState.ON_CLOSE_OR_FAIL, true);
        network.showAd(network);
        assertEquals(0, network.runs);
        network.onAdFailed();
        assertEquals(1, network.runs);
    }

    @Test
    public void withNoLoadedAdTheActionRunsAtOnce() {
        Network network = new Network(AdState.ON_CLOSE, false);
        // showAd returns false when no ad is shown, yet the action still runs.
        assertFalse(network.showAd(network));
        assertEquals(1, network.runs);
    }

    @Test
    public void audioReceiverTakesThePausedStateOnlyWhileAResumeIsPending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Intent paused = new Intent("").putExtra("", AudioService.AudioState.Paused.name());

        // audioResumePending is static, so the test sets it directly. An intent with another
        // action must leave it set.
        InterstitialHelperBase.audioResumePending = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertTrue(InterstitialHelperBase.audioResumePending);

        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioResumePending);
    }
}
