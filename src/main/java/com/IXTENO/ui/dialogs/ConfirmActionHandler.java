/*
 * Reacts to changes of the monitored observable by reading the owner's service status. Once the
 * status is enabled, it calls the owner's callback if one is set and otherwise dismisses the
 * dialog. Any other status is ignored.
 */
package com.IXTENO.ui.dialogs;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ServiceStatus;

/**
 * Waits for service status changes and acts according to the result.
 */
final class ConfirmActionHandler extends ObservableMonitor {
    final DateOfBirthDialog owner;

    ConfirmActionHandler(DateOfBirthDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    protected final void evaluate() {
        ServiceStatus status = owner.userData.serviceStatus.getValue();
        if (status == ServiceStatus.STATUS_ENABLED) {
            if (owner.callback != null) {
                owner.callback.onAction();
            } else {
                owner.dismiss();
            }
        }
    }
}
