/*
 * Derives the current IDS authentication state for NativeServiceLayer.getStatus. Each compute asks
 * IDS afresh and logs the result before returning it.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.async.DerivedValue;
import com.garrobex.ids.IDS;
import com.garrobex.ids.UserAuthState;
import com.IXTENO.BbmLog;

final class AuthStateMonitor extends DerivedValue<UserAuthState.AuthState> {
    final NativeServiceLayer service;

    AuthStateMonitor(NativeServiceLayer service) {
        this.service = service;
    }

    @Override
    protected final UserAuthState.AuthState compute() {
        // A null state would throw here, because toString is called on it explicitly.
        UserAuthState.AuthState authState = IDS.getCurrentAuthState();
        BbmLog.logServiceInfo("BBID reports authentication state " + authState.toString());

        return authState;
    }
}
