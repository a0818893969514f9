/*
 * Only a holder for PlaybackState, whose four constants name playback phases.
 */
package com.mivorio.dev741887.app968112;

public class AudioService {

    public enum PlaybackState {
        Playing, Paused, Stopped, Preparing
    }
}
