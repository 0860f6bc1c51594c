/*
 * Groups a four-value playback state enum: stopped, preparing, playing and paused.
 */
package com.mivorio.dev691939.app722647;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
