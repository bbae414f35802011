/*
 * Builds a nowPlayingUpdate message with artist, track and duration.
 */
package com.IXTENO.model;

public final class NowPlayingUpdateCommand extends Command {
    NowPlayingUpdateCommand(String artist, long duration, String track) {
        super("nowPlayingUpdate");
        put("artist", artist);
        // Duration is boxed and stored as a JSON number, not a string.
        put("duration", Long.valueOf(duration));
        put("track", track);
    }
}
