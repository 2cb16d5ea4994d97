package com.mivorio.dev680484.app705621;

/**
 * The points at which InterstitialHelperBase runs its pending action.
 */
public final class AdState {
    /** Before the ad is shown. */
    public static final int BEFORE_AD = 0;
    /** As soon as the ad has been shown. */
    public static final int AFTER_SHOW = 1;
    /** When the ad is closed. */
    public static final int ON_CLOSE = 2;
    /** When the ad is closed or fails. */
    public static final int ON_CLOSE_OR_FAIL = 3;

    private AdState() {
    }
}
