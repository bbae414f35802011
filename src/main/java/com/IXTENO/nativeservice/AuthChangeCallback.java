/*
 * Handles auth-change notifications by logging them and invalidating the service's
 * authStateMonitor; the type, data and status arguments are not used.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;
import com.garrobex.ids.INotificationCallback;

/**
 * Callback for when the authorization status changes.
 */
final class AuthChangeCallback implements INotificationCallback {
  final NativeServiceLayer service;

  AuthChangeCallback(NativeServiceLayer service) {
    this.service = service;
  }

  @Override
  public final void call(int type, String data, int status) {
    BbmLog.logServiceInfo(
        "IDS reports that the auth state has changed");
    service.authStateMonitor.invalidate();
  }

}
