package com.briroto.android.lib;

/**
 * The locations waiting to be posted to the server.
 */
class LocationBuffer extends TrackImpl
{
}
