/*
 * One pending fetch, identified by a process-wide sequence number that breaks priority ties and
 * alone defines equality; ready is set under the request's own monitor to wake the thread waiting
 * in enqueue.
 */
package com.IXTENO.util;

import android.app.Activity;

import java.net.URL;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

final class QueuedRequest {
    /**
     * Starts at Long.MIN_VALUE, so the whole long range is used before numbers repeat.
     */
    final static AtomicLong idCounter = new AtomicLong(Long.MIN_VALUE);
    public final static Comparator<QueuedRequest> priorityOrder = new PriorityComparator();
    final long sequence = idCounter.getAndIncrement();
    public final Activity activity;
    public final Priority priority;
    public final CachedUrlLoader owner;
    public final URL url;
    public boolean ready = false;

    public QueuedRequest(Activity activity, Priority priority, CachedUrlLoader owner, URL
            url) {
        this.activity = activity;
        this.priority = priority;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final int hashCode() {
        // Folds both halves of the 64-bit sequence; the first request, Long.MIN_VALUE, hashes to
        // Integer.MIN_VALUE.
        return (int) (sequence ^ (sequence >>> 32));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        QueuedRequest other = (QueuedRequest) obj;
        // Only the sequence counts, so two requests for the same URL stay distinct in
        // activeRequests.
        return sequence == other.sequence;
    }
}
