package com.IXTENO.model;

public final class NowPlayingUpdateCommand extends Command {
    NowPlayingUpdateCommand(String str, long j, String str2) {
        super("nowPlayingUpdate");
        put("artist", str);
        // duration is boxed as a Long number, unlike message ids elsewhere, which are sent as
        // strings.
        put("duration", Long.valueOf(j));
        put("track", str2);
    }
}
