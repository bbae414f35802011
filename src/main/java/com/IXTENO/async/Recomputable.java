package com.IXTENO.async;

/**
 * Delegate for recomputable operations.
 */
public interface Recomputable
{
    /**
     * Invoked by ObserverTracker.collectDependencies, which records every observable read during
     * the call.
     */
    void run();
}
