/*
 * Names each new thread after the factory's name and a running number.
 */
package com.garrobex.ids;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after the pool ("IDS-worker-1", ...).
 */
final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    /**
     * Starts at 1 and is atomic, so concurrent newThread calls never share a number.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + count.getAndIncrement());
    }
}
