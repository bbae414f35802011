/*
 * Playback states whose toString gives the wire string for NowPlayingStateCommand; Unspecified
 * gives an empty string.
 */
package com.IXTENO.model;

public enum NowPlayingState {
    Playing("Playing"),
    Stopped("Stopped"),
    Paused("Paused"),
    Unspecified("");
    
    private final String value;

    private NowPlayingState(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
