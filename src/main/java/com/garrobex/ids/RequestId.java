package com.garrobex.ids;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Identifies one request to the ID service in the logs and in the callbacks. New ids count up
 * from 1; an id that came with an intent is kept as given.
 */
final class RequestId {
    private static final AtomicInteger next = new AtomicInteger(1);

    private final int requestId;

    RequestId() {
        this(next.getAndIncrement());
    }

    RequestId(int requestId) {
        this.requestId = requestId;
    }

    int getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return String.valueOf(requestId);
    }
}
