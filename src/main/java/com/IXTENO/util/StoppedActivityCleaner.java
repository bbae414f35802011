/*
 * Lifecycle callback that, when an activity pauses, removes that activity's queued and preload
 * requests under the queue lock and then reschedules; requests already active keep running.
 */
package com.IXTENO.util;

import android.app.Activity;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.lifecycle.ActivityLifecycleAdapter;

import java.util.Iterator;

final class StoppedActivityCleaner extends ActivityLifecycleAdapter {
    @Override
    public final void onActivityPaused(Activity activity) {
        synchronized (CachedUrlLoader.queue) {
            Iterator<QueuedRequest> iterator = CachedUrlLoader.queue.iterator();
            while (iterator.hasNext()) {
                QueuedRequest request = iterator.next();
                if (activity.equals(request.activity)) {
                    BbmLog.logVerbose("Queue remove stopped " + request.url);
                    iterator.remove();
                    //unblock thread
                    synchronized (request) {
                        request.ready = true;
                        request.notifyAll();
                    }
                }
            }
            iterator = CachedUrlLoader.preloadQueue.iterator();
            while (iterator.hasNext()) {
                QueuedRequest request = iterator.next();
                if (activity.equals(request.activity)) {
                    BbmLog.logVerbose("Preload remove stopped " + request.url);
                    iterator.remove();
                }
            }
            // Runs scheduling again so the remaining queued requests and any preload can start.
            CachedUrlLoader.scheduleNext();
        }
    }
}
