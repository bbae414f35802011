/*
 * Builds a nowPlayingState message holding the state's wire string.
 */
package com.IXTENO.model;

public final class NowPlayingStateCommand extends Command {
    NowPlayingStateCommand(NowPlayingState nowPlayingState) {
        super("nowPlayingState");
        put("state", nowPlayingState.toString());
    }
}
