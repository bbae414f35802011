/*
 * Handles the core service's serviceStopped callback on the scheduler. It clears started and marks
 * the connection DISCONNECTED. It then either schedules a restart with growing backoff, when the
 * stop was unsolicited, or, after reset has set stopping, stops the platform and the media call
 * service and kills the app's own process.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmPlatformService;

final class ServiceStoppedTask implements Runnable{
    final CoreServiceCallbacks callbacks;

    ServiceStoppedTask(CoreServiceCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.service.started = false;
        callbacks.service.connectionState.set(ShuntConnectionState.DISCONNECTED);
        BbmLog.logServiceInfo("Service layer status: disconnected");
        // Setting restartScheduled keeps start from running early; RestartTask clears it just
        // before calling start. With the backoff at 100 ms, the first restart comes after 1000 ms.
        if (!callbacks.service.stopping) {
            long restartMs = NativeServiceLayer.increaseRestartBackoff();
            BbmLog.logServiceError(null, "Unsolicited shutdown of bbmcore attempting to restart in %d ms", restartMs);
            callbacks.service.restartScheduled = true;
            callbacks.service.scheduler.executeDelayed(callbacks.service.restartTask, restartMs);
        } else {

            // Each teardown step is guarded by its static flag and resets that flag once it is
            // done.
            if (NativeServiceLayer.platformStarted) {
                BbmLog.logServiceInfo("Stopping Platform");
                BbmPlatformService.stopPlatform();

                BbmPlatformService.setPlatformDelegate(null);

                BbmLog.logServiceInfo("StopPlatform returned.");
                NativeServiceLayer.platformStarted = false;
            }

            if (NativeServiceLayer.mediaCallStarted) {
                if (callbacks.service.mediaCallService.isPresent()) {
                    BbmLog.logServiceInfo("Stopping MediaCallService");
                    boolean result = callbacks.service.mediaCallService.get().stop();
                    if (result) {
                        BbmLog.logServiceInfo("MediaCallService stopped successfully.");
                    } else {
                        BbmLog.logServiceInfo("Fatal error stopping MediaCallService");
                    }
                    NativeServiceLayer.mediaCallStarted = false;
                }
            }

            BbmLog.logServiceInfo("NativeServiceLayer Stopped");
            // Ends the whole app process, so nothing after this runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
