package com.briroto.android.lib;

/**
 * Told when a batch of endpoints is done.
 */
interface BatchListener
{
    /**
     * Every endpoint of the batch was answered or given up.
     */
    void onBatchSent(ApiEndpointBatch batch);

    /**
     * The batch stopped; the endpoints still in it were not sent.
     */
    void onBatchAborted(ApiEndpointBatch batch);
}
