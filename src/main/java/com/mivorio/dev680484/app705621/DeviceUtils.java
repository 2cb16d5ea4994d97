package com.mivorio.dev680484.app705621;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether grids pick their column count from the reference width. */
    public static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /** The grid width, in pixels, that the starting span count is meant for. */
    public static int getReferenceGridWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.reference_grid_width);
    }
}
