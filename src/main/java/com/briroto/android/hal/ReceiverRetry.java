/*
 * Runnable for another registration attempt: each run increments GCMReceiver's retry count,
 * doubles its backoff, then calls register again.
 */
package com.briroto.android.hal;

/**
 * @exclude
 */
class ReceiverRetry implements Runnable
{
    @Override
    public void run()
    {
        GCMReceiver.retryCount++;
        GCMReceiver.retryBackoff *= 2;
        GCMReceiver.register();
    }

    ReceiverRetry(GCMReceiver receiver)
    {
        this.receiver = receiver;
    }

    private final GCMReceiver receiver;
}
