/*
 * Derives a RetryCounter from the connection status and the disconnect counter that
 * ConnectionListener keeps on the service, returning a default RetryCounter when no platform
 * service is present.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;
import com.IXTENO.async.DerivedValue;
import com.rim.bbm.BbmPlatformService;

/**
 * Tracks the service connection state.
 */
final class ConnectionStateTask extends DerivedValue {
  final NativeServiceLayer service;

  ConnectionStateTask(NativeServiceLayer service) {
    this.service = service;
  }

  @Override
  protected final Object compute() {
    RetryCounter retryCounter;
    if (!service.platformService.isPresent()) {
      retryCounter = new RetryCounter();
    } else {
      BbmPlatformService.ConnectionStatus connectionStatus =
          service.connectionStatus.getValue();

      BbmLog.logServiceInfo(
          "ServiceLayer - notified connection %s, reason %s - received %s",
          connectionStatus.status,
          connectionStatus.reason,
          service.serviceCounter.getValue());

      // Only two or more non-connected notifications in a row count as down: after a connect (0)
      // and one drop (1) the result is still CONNECTED, and a second drop (2) gives DISCONNECTED,
      // or UNKNOWN if the latest status is MSDP_STATUS_UNKNOWN; the reason is passed through
      // either way.
      if (service.serviceCounter.getValue() >= 2) {
        int connectedState =
            (connectionStatus.status == BbmPlatformService.MSDP_STATUS_UNKNOWN)
                ? ConnectionState.UNKNOWN
                : ConnectionState.DISCONNECTED;

        BbmLog.logDebugMessage("ServiceLayer is disconnected");
        retryCounter =
            new RetryCounter(
                connectedState,
                connectionStatus.reason);
      } else {
        BbmLog.logDebugMessage("ServiceLayer is connected");
        retryCounter =
            new RetryCounter(
                ConnectionState.CONNECTED,
                connectionStatus.reason);
      }
    }
    return retryCounter;
  }

}
