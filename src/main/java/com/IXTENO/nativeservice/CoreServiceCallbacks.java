/*
 * Receives callbacks from the native core service and forwards them to NativeServiceLayer. Stop
 * and ready events become ServiceStoppedTask and ServiceReadyTask on the scheduler, and raw
 * messages go onto the incoming queue.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;
import com.rim.bbm.BbmCoreService;

final class CoreServiceCallbacks implements BbmCoreService.Callbacks {
    final NativeServiceLayer service;

    CoreServiceCallbacks(NativeServiceLayer service) {
        this.service = service;
    }

    @Override
    public final void serviceStopped() {
        BbmLog.logServiceInfo("BbmCoreService serviceStopped received.");
        service.scheduler.post(new ServiceStoppedTask(this));
    }

    @Override
    public final void msgFromService(BbmCoreService.MessageType messageType, byte[] data) {
        BbmLog.logServiceVerbose("BBMCore msgFromService received type: %s", messageType);
        try {
            // incomingQueue is unbounded, so put does not wait for space; if the thread is
            // interrupted, the message is dropped after logging.
            service.incomingQueue.put(new RawMessage(messageType, data));
        } catch (InterruptedException e) {
            BbmLog.logServiceError(e, "Thread interrupted. This shouldn't happen");
        }
    }

    @Override
    public final void serviceReady() {
        BbmLog.logServiceInfo("BBMCore service ready received");
        service.scheduler.execute(new ServiceReadyTask(this));
    }
}
