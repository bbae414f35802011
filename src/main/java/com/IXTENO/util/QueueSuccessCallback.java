/*
 * Callback for the preload fetch: on success it frees the single preload slot under the queue lock
 * and lets scheduleNext start more work.
 */
package com.IXTENO.util;

import java.util.List;
import java.util.Map;

final class QueueSuccessCallback implements ResponseCallback {
    @Override
    public final void onSuccess(byte[] result, Map<String, List<String>> headers) {
        synchronized (CachedUrlLoader.queue) {
            CachedUrlLoader.preloadTask = null;
            CachedUrlLoader.scheduleNext();
        }
    }

    @Override
    public final void onError(final Exception e) {
    }
}
