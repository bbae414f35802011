/*
 * Derives the current authorization status by asking the bound service's service layer, and yields
 * UNKNOWN whenever the app has no service connector.
 */
package com.IXTENO;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.nativeservice.AuthStatus;

final class AuthStateSupplier extends DerivedValue<AuthStatus> {
    final Alaska alaska;

    AuthStateSupplier(final Alaska alaska) {
        this.alaska = alaska;
    }

    @Override
    protected final AuthStatus compute() {
        return (this.alaska.serviceConnector != null) ? BbmService.getServiceLayer(this.alaska.serviceConnector.service).getStatus() : AuthStatus.UNKNOWN;
    }
}
