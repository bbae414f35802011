package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;

final class RestartTask implements Runnable {
    final NativeServiceLayer service;

    RestartTask(NativeServiceLayer service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Cleared first; otherwise start would see a pending restart and skip.
        service.restartScheduled = false;
        BbmLog.logServiceInfo("Restarting NativeServiceLayer");
        service.start();
    }
}
