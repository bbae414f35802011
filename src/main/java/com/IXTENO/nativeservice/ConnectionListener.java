/*
 * Receives connection status changes from the platform service and records them on the shared
 * NativeServiceLayer: it stores the latest status, resets the disconnect counter to 0 on a
 * connected status or adds 1 otherwise, tracks a background event for either case, and ends by
 * invalidating statusNotifier.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.rim.bbm.BbmPlatformService;

final class ConnectionListener
    implements BbmPlatformService.PlatformDelegate {
  final NativeServiceLayer service;

  ConnectionListener(NativeServiceLayer service) {
    this.service = service;
  }

  @Override
  public final void connectionStatusChanged(
      BbmPlatformService.ConnectionStatus status) {
    BbmLog.logDebugMessage("ServiceLayer - connection state changed");
    service.connectionStatus.set(status);

    // Status and counter are both stored before the invalidate at the end, so a recompute sees
    // both; e.g. a connect followed by two non-connected statuses leaves the counter at 2.
    if (status.status == BbmPlatformService.MSDP_STATUS_CONNECTED) {
      service.serviceCounter.set(Integer.valueOf(0)); // reset the disconnect counter
      // Log platform connected count
      Alaska alaska = Alaska.getInstance();
      if (alaska != null && Alaska.getEventTracker() != null) {
        Alaska.getEventTracker().trackInBackground(alaska.getApplicationContext(), "mixpanel_platform_connected_count");
      }
    } else {
      int count = service.serviceCounter.getValue() + 1;
      service.serviceCounter.set(Integer.valueOf(count));
      // Log platform disconnected count
      Alaska alaska = Alaska.getInstance();
      if (alaska != null && Alaska.getEventTracker() != null) {
        Alaska.getEventTracker().trackInBackground(alaska.getApplicationContext(), "mixpanel_platform_disconnected_count");
      }
    }

    service.statusNotifier.invalidate();
  }

}
