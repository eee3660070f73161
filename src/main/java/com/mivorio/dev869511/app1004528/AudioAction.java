/*
 * Playback events passed between audio code by name; Paused is the only one.
 */
package com.mivorio.dev869511.app1004528;

public final class AudioAction {
    public enum PlaybackEvent {
        Paused
    }
}
