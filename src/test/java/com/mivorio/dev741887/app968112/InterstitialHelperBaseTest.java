/*
 * Drives InterstitialHelperBase through a scripted subclass whose availability checks all pass and
 * whose showAd logs and returns a chosen result. The log then shows when the action runs for each
 * timing and after a failed show. The audio test sets the base's static awaitingAudio and
 * pendingAudioItem directly.
 */
package com.mivorio.dev741887.app968112;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial whose timing and show result the test sets; it logs what happens. */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        final List<String> log = new ArrayList<String>();
        /**
         * One of the ActionTiming codes, which getState returns unchanged.
         */
        final int state;
        /**
         * What showAd reports: true for an ad that was shown, false for one that failed.
         */
        final boolean shows;

        ScriptedInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        boolean show() {
            return show(new Runnable() {
                @Override
                public void run() {
                    log.add("action");
                }
            });
        }

        @Override protected int getState() { return state; }
        @Override protected boolean isLoaded() { return true; }
        @Override protected boolean isAvailable() { return true; }
        @Override protected boolean canShowFor(Activity activity) { return true; }
        @Override protected void loadAd() { }

        @Override
        protected boolean showAd() {
            log.add("ad");
            return shows;
        }
    }

    @Test
    public void actionRunsAtItsTiming() {
        ScriptedInterstitial before = new ScriptedInterstitial(ActionTiming.BEFORE_SHOW, true);
        // BEFORE_SHOW runs the action before showAd is even called, and show still reports true.
        assertTrue(before.show());
        assertEquals(Arrays.asList("action", "ad"), before.log);

        ScriptedInterstitial onDismiss = new ScriptedInterstitial(ActionTiming.ON_DISMISS, true);
        onDismiss.show();
        // Under ON_DISMISS, completion alone leaves the action pending; only the dismiss runs it.
        onDismiss.onAdCompleted();
        assertEquals(Arrays.asList("ad"), onDismiss.log);
        onDismiss.onAdDismissed();
        assertEquals(Arrays.asList("ad", "action"), onDismiss.log);

        ScriptedInterstitial either = new ScriptedInterstitial(ActionTiming.ON_DISMISS_OR_COMPLETE, true);
        either.show();
        either.onAdCompleted();
        // ON_DISMISS_OR_COMPLETE runs the action on completion, and the later dismiss does not run
        // it a second time.
        either.onAdDismissed();
        assertEquals(Arrays.asList("ad", "action"), either.log);
    }

    @Test
    public void actionRunsAtOnceWhenTheAdDoesNotShow() {
        ScriptedInterstitial failing = new ScriptedInterstitial(ActionTiming.ON_DISMISS, false);
        assertFalse(failing.show());
        // A failed showAd runs the action straight away and makes show return false; the later
        // dismiss must not repeat it.
        assertEquals(Arrays.asList("ad", "action"), failing.log);
        failing.onAdDismissed();
        assertEquals(Arrays.asList("ad", "action"), failing.log);
    }

    @Test
    public void audioReceiverRecordsOnlyTheFirstPauseWhileAwaiting() {
        // The receiver is created directly and fed intents, without being registered anywhere.
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver's topic and extra names are all the empty string, so the item and the
        // state share one extra: a pause carries no item.
        InterstitialHelperBase.awaitingAudio = true;
        InterstitialHelperBase.pendingAudioItem = new AudioItem();
        // A Playing state while the wait is on changes nothing.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudio);

        // The first Paused ends the wait and clears the pending item.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudio);
        assertNull(InterstitialHelperBase.pendingAudioItem);

        AudioItem recorded = new AudioItem();
        InterstitialHelperBase.pendingAudioItem = recorded;
        // With the wait already over, another Paused leaves a newly set item untouched.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertSame(recorded, InterstitialHelperBase.pendingAudioItem);
    }
}
