package com.IXTENO.iceberg;

import com.IXTENO.AppConfig;
import com.IXTENO.async.ObservableMonitor;
import com.garrobex.enhance.EnhanceClient;

final class ClientInitTask extends ObservableMonitor {
    final IcebergManager owner;


    ClientInitTask(IcebergManager icebergManager) {
        super((byte) 0);

        owner = icebergManager;
    }

    @Override
    protected final void evaluate() {
        // Initialize the client, if possible
        String devicePin = owner.application.store.getPersonalMessage();
        if (devicePin.isEmpty()) {
            owner.clientRef = com.google.common.base.Optional.absent();
        } else {
            // clientId is set once and kept for later clients.
            if (owner.clientId == null) {
                owner.clientId = AppConfig.CLIENT_ID;
            }
            owner.clientRef = com.google.common.base.Optional.of(new EnhanceClient(owner.context, owner.clientId, devicePin));
        }

        // Now that the client is ready (regardless of whether we have one or not), see if we're ready
        owner.scheduleAndFetch();
    }
}
