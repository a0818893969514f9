/*
 * Puts banners into layouts and gates actions behind one interstitial shared by every screen.
 * showInterstitial falls back to running the action at once, so an action is not held back when no
 * ad is ready.
 */
package com.mivorio.dev741887.app968112;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev741887.app968112.ads.AdPlacement;

import adnetwork.BannerView;
import adnetwork.NetworkInterstitial;

/**
 * Puts the ad network's banners into the screens and runs actions through its interstitial.
 */
public final class AdLoader {

    /**
     * One instance for the whole process, so showInterstitial and onInterstitialFinished from
     * every screen act on the same ad state.
     */
    private static final InterstitialHelperBase interstitial = new NetworkInterstitial();

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        loadBannerAd(activity, adLayout, AdPlacement.CONTENT);
    }

    public static void loadBannerAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
        // Clearing the layout first keeps repeated loads into the same layout from stacking
        // banners.
        adLayout.removeAllViews();
        adLayout.addView(new BannerView(activity, placement.name()));
    }

    /**
     * Shows the interstitial around the action when it can be shown, else runs the action now.
     */
    static void showInterstitial(Activity activity, Runnable action) {
        // The checks run in this order and short-circuit, so isLoaded and canShowFor are asked
        // only once the earlier checks pass.
        if (interstitial.isAvailable() && interstitial.isLoaded() && interstitial.canShowFor(activity)) {
            interstitial.show(action);
        } else {
            action.run();
        }
    }

    static void onInterstitialFinished() {
        // Requests the next ad so that a later showInterstitial can find one loaded.
        interstitial.loadAd();
    }
}
