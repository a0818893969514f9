/*
 * Int codes that an interstitial's getState returns to choose when the caller's action runs around
 * its ad.
 */
package com.mivorio.dev741887.app968112;

/**
 * When InterstitialHelperBase runs its caller's action.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_DISMISS_OR_COMPLETE = 3;
}
