/*
 * Runs on the scheduler when the core service reports ready, and marks the connection CONNECTED.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;

final class ServiceReadyTask implements Runnable {
    final CoreServiceCallbacks callbacks;

    ServiceReadyTask(CoreServiceCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.service.connectionState.set(ShuntConnectionState.CONNECTED);
        BbmLog.logServiceInfo("Service layer status: connected");
        // The first ready after construction only arms resyncNeeded; each later one, such as after
        // a restart, tells every broker's listeners to resync.
        if (callbacks.service.resyncNeeded) {
            BbmLog.logServiceInfo("Resynch with bbmcore");
            for (MessageBroker broker : callbacks.service.handlersByType.values()) {
                broker.listeners.notifyConnected();
            }
        }
        callbacks.service.resyncNeeded = true;
    }
}
