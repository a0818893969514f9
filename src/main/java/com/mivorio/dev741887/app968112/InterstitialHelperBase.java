/*
 * Base class for interstitial ad helpers that runs a caller's action at a point set by the
 * subclass's getState timing value. show stores the action, runs it first for BEFORE_SHOW, then
 * asks the subclass to show the ad. It runs the action at once if showing failed or the timing is
 * AFTER_SHOW. Subclasses call onAdDismissed or onAdCompleted, which run the action for the dismiss
 * timings and always report the interstitial finished to AdLoader. A static receiver records an
 * audio item from a paused-state broadcast while awaitingAudio is set.
 */
package com.mivorio.dev741887.app968112;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    static Context appContext;

    private Runnable pendingAction;


	boolean adsEnabled = true;


    /**
     * With BEFORE_SHOW, the action runs and is cleared before showAd. A later failed show then
     * calls runPendingAction on a null action, so the action runs at most once per show call.
     */
    public final boolean show(Runnable runnable) {
        pendingAction = runnable;
        int state = getState();
        if (state == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        boolean success = showAd();

        int stateAfterShowing = getState();
        if (!success || stateAfterShowing == ActionTiming.AFTER_SHOW) {
            // Not showing, or the action does not wait for the ad - run it now
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return success;
    }

    private void runPendingAction() {
        if(pendingAction != null) {
            pendingAction.run();
            // Cleared after running, so a later dismiss or complete callback cannot run the same
            // action again.
            pendingAction = null;
        }
    }

    protected final void onAdDismissed() {
        int state = getState();
        // Dismissal runs the action for both dismiss timings; AdLoader is told the interstitial
        // finished whatever the timing.
        if(state == ActionTiming.ON_DISMISS || state == ActionTiming.ON_DISMISS_OR_COMPLETE) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdCompleted() {
        int state = getState();
        // Completion runs the action only for ON_DISMISS_OR_COMPLETE.
        if(state == ActionTiming.ON_DISMISS_OR_COMPLETE) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }


	protected void onActivityStarted(Activity activity) {

	}

    protected void onActivityStopped(Activity activity) {

    }


    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Monitor results intents from the audio service
            // If this intent is relevant to this interstitial, process it,
            if(intent != null) {
                String topic = intent.getAction();
                if (TOPIC_VALUE.equals(topic)) {
                    String audioState = intent.getStringExtra(STATE_NAME);

                    // valueOf throws if the state extra is missing or does not name a
                    // PlaybackState constant.
                    AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(audioState);

                    switch (state) {
                        case Playing:
                            break;
                        case Paused:
                            // Only the first Paused broadcast after awaitingAudio is set stores an
                            // item, because the flag is cleared at once.
                            if (awaitingAudio) {
                                pendingAudioItem = intent.getParcelableExtra(TITLE_NAME);
                                awaitingAudio = false;
                            }
                            break;
                        case Stopped:
                            break;
                        case Preparing:
                            // Currently there is no implmentation to handle this.Simply ignore it.
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Static, so this state is shared by every helper instance and by the static receiver.
     */
    static AudioItem pendingAudioItem;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;
    static boolean awaitingAudio;

    private static final String TITLE_NAME = "";
    private static final String STATE_NAME = "";

    private static final String TOPIC_VALUE = "";


    /**
     * Returns one of the ActionTiming constants that show, onAdDismissed and onAdCompleted compare
     * against.
     */
    protected abstract int getState();

    protected abstract boolean isLoaded();

    protected abstract boolean isAvailable();

    protected abstract boolean canShowFor(Activity activity);

    protected abstract boolean showAd();

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
	}


    protected abstract void loadAd();

    protected void onAdHidden() {
    }

}
