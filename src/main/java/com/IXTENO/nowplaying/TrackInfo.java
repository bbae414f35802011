/*
 * Holds the current song, compared by artist and track only, so MusicChangeReceiver can tell a new
 * song from a state change of the same one.
 */
package com.IXTENO.nowplaying;

final class TrackInfo {
    final Analytics analytics;
    String artist = "";
    String track = "";
    long length;
    boolean playing = false;

    public TrackInfo(Analytics analytics, String artist, String track, long length) {
        this.analytics = analytics;
        // Nulls become "" so that equals and the isEmpty checks in notifyStateChange never see
        // null.
        this.artist = artist == null ? "" : artist;
        this.track = track == null ? "" : track;
        this.length = length;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            final TrackInfo trackInfo = (TrackInfo) o;
            result = artist.equals(trackInfo.artist) && track.equals(trackInfo.track);
        } else {
            result = false;
        }
        return result;
    }
}
