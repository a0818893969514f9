/*
 * Routes every activity start through AdLoader.showInterstitial by wrapping startActivity in the
 * Runnable, so the launch happens either at once or at the point the interstitial chooses.
 */
package com.mivorio.dev741887.app968112;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {

    /**
     * Starts the intent as the action of the app's interstitial.
     */
    static void start(final Activity activity, final Intent intent) {
        AdLoader.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
