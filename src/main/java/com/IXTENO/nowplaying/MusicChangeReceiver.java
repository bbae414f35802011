/*
 * Receives music-player broadcasts and turns each one into a TrackInfo. It reads artist and track
 * under lowercase or uppercase keys, plus a duration and a playing flag, then compares the result
 * with Analytics.currentTrack. A different song replaces it, while the same song only updates its
 * playing flag and length. Both paths report through Analytics.notifyStateChange, and a same-song
 * stop that is not a pause clears the current track.
 */
package com.IXTENO.nowplaying;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.IXTENO.BbmLog;

final class MusicChangeReceiver extends BroadcastReceiver {
    final Analytics analytics;

    MusicChangeReceiver(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BbmLog.logInfoMessage("SWILT - detect change");

        try {
            if (intent != null) {
                boolean hasArtist = false, hasTrack = false;

                // Artist and track must use the same naming style. A mixed pair such as artist
                // with TRACK_NAME, or either key alone, makes the broadcast ignored.
                if (intent.hasExtra("artist") && intent.hasExtra("track"))
                {
                    hasArtist = true;
                    hasTrack = true;
                }
                else if (intent.hasExtra("ARTIST_NAME") && intent.hasExtra("TRACK_NAME"))
                {
                    hasArtist = true;
                    hasTrack = true;
                }

                if (hasArtist && hasTrack)
                {
                    String artistName = "";
                    // Lowercase keys win when both styles are present; a non-string value yields
                    // null, which TrackInfo turns into "".
                    if (intent.hasExtra("artist"))
                    {
                        artistName = intent.getStringExtra("artist");
                    }
                    else if (intent.hasExtra("ARTIST_NAME"))
                    {
                        artistName = intent.getStringExtra("ARTIST_NAME");
                    }

                    String trackName = "";
                    if (intent.hasExtra("track"))
                    {
                        trackName = intent.getStringExtra("track");
                    }
                    else if (intent.hasExtra("TRACK_NAME"))
                    {
                        trackName = intent.getStringExtra("TRACK_NAME");
                    }

                    Object durationKey = null;

                    // duration wins over trackLength; with neither, toLongOrDefault receives null
                    // and returns 240000.
                    if (intent.hasExtra("duration"))
                    {
                        durationKey = "duration";
                    }
                    else if (intent.hasExtra("trackLength"))
                    {
                        durationKey = "trackLength";
                    }
                    long duration = Analytics.toLongOrDefault(durationKey == null ? null : intent.getExtras().get((String) durationKey));

                    Object playingKey = null;
                    // The playing flag is read from the first key present among playing, isplaying
                    // and isPlaying, in that order.
                    if (intent.hasExtra("playing"))
                    {
                        playingKey = "playing";
                    }
                    else if (intent.hasExtra("isplaying"))
                    {
                        playingKey = "isplaying";
                    }
                    else if (intent.hasExtra("isPlaying"))
                    {
                        playingKey = "isPlaying";
                    }

                    boolean playing = false;
                    Object playingValue = null;

                    if (playingKey != null)
                    {
                        playingValue = intent.getExtras().get((String) playingKey);
                    }

                    // Sony broadcasts without a playing extra take the flag from the action: true
                    // only for ACTION_TRACK_STARTED, and false for ACTION_PAUSED and
                    // TRACK_COMPLETED.
                    if (playingValue == null && intent.getAction().contains("sonyericsson"))
                    {
                        playing = intent.getAction().equals("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
                    }
                    else if (playingValue != null)
                    {
                        // Boolean values are used as they are, and strings count as playing when
                        // they equal "true" or "playing" in any case. Any other type leaves
                        // playing false.
                        if (playingValue instanceof Boolean)
                        {
                            playing = (Boolean) playingValue;
                        }
                        else if (playingValue instanceof String)
                        {
                            String playState = (String) playingValue;
                            playing = playState.equalsIgnoreCase("true") || playState.equalsIgnoreCase("playing");
                        }
                    }

                    final TrackInfo info = new TrackInfo(analytics, artistName, trackName, duration);
                    // TrackInfo equality uses only artist and track, so a new duration alone does
                    // not make a new song.
                    if (Analytics.currentTrack == null || !Analytics.currentTrack.equals(info))
                    {
                        Analytics.currentTrack = info;
                        info.playing = playing;
                        Analytics.notifyStateChange();
                    }
                    else if (Analytics.currentTrack.equals(info))
                    {
                        Analytics.currentTrack.playing = playing;
                        // The stored length is kept unless the new one is positive.
                        if (duration > 0)
                        {
                            Analytics.currentTrack.length = duration;
                        }
                        Analytics.notifyStateChange();

                        // A stop that is not a pause clears currentTrack, so a later broadcast for
                        // the same song is treated as new. For example, playing false with
                        // playstate "paused" keeps it, while playing false with no playstate
                        // clears it.
                        if (!Analytics.currentTrack.playing && Analytics.isNotPaused(intent))
                        {
                            Analytics.currentTrack = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the broadcast is dropped.
            BbmLog.logErrorMessage("SWILT error", e);
        }

    }
}
