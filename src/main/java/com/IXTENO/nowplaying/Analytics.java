/*
 * Tracks which music is playing and reports it to the message model. update registers a
 * MusicChangeReceiver for music-player broadcasts while the now-playing setting is on, and
 * unregisters it when the setting is off. The receiver stores the latest song in the static
 * currentTrack and calls notifyStateChange, which sends the artist, track, length and playing
 * flag. The receiver and registered fields together keep update from registering twice.
 */
package com.IXTENO.nowplaying;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;

public final class Analytics {
    /**
     * Shared with MusicChangeReceiver. It is null until the first complete broadcast and again
     * after the receiver clears a stopped track; notifyStateChange must only run while it is set.
     */
    static TrackInfo currentTrack;
    private final long defaultDuration = 240000;
    private final Context context;
    private final String artistKey = "artist";
    private final String trackKey = "track";
    private final String durationKey = "duration";
    private final String trackLengthKey = "trackLength";

    private final String playingKey = "playing";
    private final String pausedKey = "paused";
    private final String isPlayingKey = "isPlaying";
    private final String isplayingKey = "isplaying";
    private final String playstateKey = "playstate";
    private final String trackNameKey = "TRACK_NAME";
    private final String artistNameKey = "ARTIST_NAME";
    private MusicChangeReceiver receiver;
    private boolean registered = false;

    public Analytics(Context context) {
        this.context = context;
    }

    /**
     * Parses a duration with a fallback of 240000. Null, an unparsable string such as "3:35", or
     * any type other than Number or String gives 240000; an Integer 215000 or the string "215000"
     * gives 215000.
     */
    static long toLongOrDefault(Object value) {
        if (value == null) {
            return 240000L;
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 240000L;
            }
        }
        return 240000L;
    }

    /**
     * Returns false only when the playstate extra is the String "paused". A missing extra, another
     * value type or any other text counts as not paused.
     */
    static boolean isNotPaused(Intent intent) {
        try {
            if (intent.hasExtra("playstate") && intent.getExtras().get("playstate") instanceof String) {
                String state = intent.getStringExtra("playstate");
                if (state != null && !state.isEmpty() && state.equals("paused")) {
                    return false;
                }
            }
        } catch (ClassCastException e) {
            // ignore
        }
        return true;
    }

    /**
     * Playing with a complete track (non-empty artist and track, length above 0) sends the
     * now-playing update and sets music playing. A stopped track sets playing false even when
     * incomplete, and playing with an incomplete track sends nothing.
     */
    protected static void notifyStateChange() {
        final TrackInfo t = currentTrack;
        final boolean validTrackInfo = !t.artist.isEmpty() && !t.track.isEmpty() && t.length > 0;

        if (validTrackInfo && currentTrack.playing) {
            Alaska.getMessageModel().sendNowPlayingUpdate(currentTrack.artist, currentTrack.length, currentTrack.track);
            BbmLog.logDebugMessage("SWILT - " + currentTrack.artist + ", " + currentTrack.track + ", " + currentTrack.length);
            Alaska.getMessageModel().setMusicPlaying(currentTrack.playing);
            BbmLog.logInfoMessage("SWILT - state change to " + currentTrack.playing);
        } else if (!currentTrack.playing) {
            Alaska.getMessageModel().setMusicPlaying(currentTrack.playing);
            BbmLog.logInfoMessage("SWILT - state change to " + currentTrack.playing);
        }

    }

    /**
     * With the setting on and already registered, this returns at once; with the setting off it
     * unregisters. Otherwise it registers a fresh receiver.
     */
    public final void update() {
        boolean swiltFeatureActive = Alaska.getMessageModel().isNowPlayingMessageEnabled();

        if (swiltFeatureActive && registered) {
            // nothing more to do at this moment.
            return;
        }

        if (!swiltFeatureActive) {
            // unregister now and get out
            this.unregister();
            return;
        }

        // A receiver left by a failed registration (receiver set, registered still false) is
        // unregistered before a new one is made.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        try {
            receiver = new MusicChangeReceiver(this);
            // The action list covers broadcasts from several music players, all delivered to the
            // same receiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.music.metachanged");
            filter.addAction("com.android.music.playstatechanged");
            filter.addAction("com.android.music.playbackcomplete");
            filter.addAction("com.android.music.queuechanged");
            filter.addAction("com.hisense.music.metachanged");
            filter.addAction("com.hisense.music.playstatechanged");
            filter.addAction("com.htc.music.metachanged");
            filter.addAction("com.htc.music.playbackcomplete");
            filter.addAction("com.htc.music.playstatechanged");
            filter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
            filter.addAction("com.samsung.music.metachanged");
            filter.addAction("com.samsung.sec.metachanged");
            filter.addAction("com.samsung.sec.android.metachanged");
            filter.addAction("com.samsung.MusicPlayer.metachanged");
            filter.addAction("com.sec.android.app.music.metachanged");
            filter.addAction("com.miui.player.metachanged");
            filter.addAction("com.sonyericsson.music.metachanged");
            filter.addAction("com.lge.music.metachanged");
            filter.addAction("com.lge.music.playstatechanged");
            filter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
            filter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
            filter.addAction("com.sonyericsson.music.TRACK_COMPLETED");
            context.registerReceiver(receiver, filter);
            // Set only after registerReceiver succeeds, so a failed attempt is retried on the next
            // update.
            registered = true;
            BbmLog.logDebugMessage("SWILT - Enabled");
        } catch (Exception e) {
            BbmLog.logErrorMessage("BBM-SWLIT-error in registration", e);
        }

    }

    public final void unregister() {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
            BbmLog.logDebugMessage("SWILT - Disabled");
        } catch (Exception e) {
            BbmLog.logDebugMessage("BBM-SWILT-error in removing registration - maybe already removed.");
        } finally {
            // Reset in finally so the state clears even when unregisterReceiver throws, for
            // example for a receiver already removed.
            receiver = null;
            registered = false;
        }

    }
}
