package com.briroto.android.lib;

/**
 * The server post's job for one batch of endpoints.
 */
class BatchPostJob extends ApiBatchJob
{
    public BatchPostJob(GBrirotoPrivate briroto, ApiEndpointBatch batch)
    {
        super(briroto, batch);
    }
}
