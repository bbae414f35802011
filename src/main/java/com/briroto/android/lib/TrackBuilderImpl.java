/*
 * Collects locations into one track: addLocation appends each location to the end of a private
 * TrackImpl, and getTrack returns that same object, so later additions keep growing a track
 * already handed out.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTrack;
import com.briroto.android.api.GTrackBuilder;
import com.briroto.android.core.GLocation;

/**
 * Builds a track one location at a time.
 */
public class TrackBuilderImpl implements GTrackBuilder
{
    @Override
    public void addLocation(GLocation location)
    {
        _track.addCore(location);
    }

    @Override
    public GTrack getTrack()
    {
        return _track;
    }

    private final TrackImpl _track = new TrackImpl();
}
