/*
 * Publishes the running Application through a static field; getInstance returns null until
 * onCreate has run.
 */
package com.mivorio.dev741887.app968112;

import android.app.Application;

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
