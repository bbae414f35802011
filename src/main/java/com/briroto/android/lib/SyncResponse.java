package com.briroto.android.lib;

/**
 * What the server answered to a sync of the user's tickets.
 */
public class SyncResponse
{
}
