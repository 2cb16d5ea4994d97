package com.mivorio.dev680484.app705621;

import android.app.Application;

/**
 * The app's Application; getInstance() returns it for code that has no Context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
