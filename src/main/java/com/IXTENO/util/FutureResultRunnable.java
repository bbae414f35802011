/*
 * Runs as a status-text future's listener and copies the finished value into the holder as
 * Optional.of, which ChannelSyncAction reads as resolved.
 */
package com.IXTENO.util;

import com.IXTENO.BbmLog;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

final class FutureResultRunnable implements Runnable {

    final ListenableFuture<String> future;
    final ObservableValue<Optional<String>> cache;

    FutureResultRunnable(final ListenableFuture<String> future, final ObservableValue<Optional<String>> cache) {
        this.future = future;
        this.cache = cache;
    }

    @Override
    public final void run() {
        try {
            String statusText = future.get();
            cache.set(Optional.of(statusText));
        } catch (Exception e) {
            BbmLog.logError(e);
        }
    }
}
