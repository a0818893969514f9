/*
 * Stand-in for the ad network's interstitial. The ad network is not rebuilt here: this one reports
 * itself available, loaded and able to show, but has no ad to fill, so showAd() answers false and
 * show() runs the caller's action at once.
 */
package adnetwork;

import android.app.Activity;

import com.mivorio.dev741887.app968112.ActionTiming;
import com.mivorio.dev741887.app968112.InterstitialHelperBase;

public class NetworkInterstitial extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected boolean isLoaded() {
        return true;
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    protected boolean canShowFor(Activity activity) {
        return true;
    }

    @Override
    protected boolean showAd() {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
