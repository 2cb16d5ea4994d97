package com.mivorio.dev680484.app705621;

/**
 * The largest bitmap the screen can draw; a safe size until MaxTextureSizeLinearLayout records
 * the canvas' own limits.
 */
public final class TextureLimits {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;

    private TextureLimits() {
    }
}
