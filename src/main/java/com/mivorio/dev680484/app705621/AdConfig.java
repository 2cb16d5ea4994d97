package com.mivorio.dev680484.app705621;

public final class AdConfig {
    /** Where on a screen an ad is placed. */
    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
