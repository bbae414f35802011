/*
 * Keeps the custom PIN view in step with the vanity PIN entitlement. Each evaluate reads the
 * entitlement and the user URI from the message model and maps them to a PinState.
 * OwnProfileFragment starts it in onResume and stops it in onPause.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;

final class CustomPinStateUpdater extends com.IXTENO.async.ObservableMonitor {
    final OwnProfileFragment owner;

    CustomPinStateUpdater(OwnProfileFragment ownProfileFragment) {
        super((byte) 0);
        owner=ownProfileFragment;
    }

    @Override
    protected final void evaluate() {
        // customPinView is null until onCreateView has run, so an evaluate before then changes
        // nothing.
        if (owner.customPinView != null) {
            com.IXTENO.model.EntitlementStatus vanityPinEntitlement = Alaska.getMessageModel().getVanityPinEntitlement();
            if (vanityPinEntitlement == com.IXTENO.model.EntitlementStatus.RESTORING) {
                owner.customPinView.setState(com.IXTENO.ui.PinState.RESTORING);
            } else if (vanityPinEntitlement == com.IXTENO.model.EntitlementStatus.ENTITLED) {
                // When entitled, a null or empty user URI means no custom PIN has been chosen,
                // which gives NOT_SET. Any other value gives SET and is shown as the PIN.
                String vanityPin = Alaska.getMessageModel().getUserUri();
                if (vanityPin == null || vanityPin.isEmpty()) {
                    owner.customPinView.setState(com.IXTENO.ui.PinState.NOT_SET);
                } else {
                    owner.customPinView.setState(com.IXTENO.ui.PinState.SET);
                    owner.customPinView.setPin(vanityPin);
                }
            } else {
                owner.customPinView.setState(com.IXTENO.ui.PinState.UNAVAILABLE);
            }
        }
    }
}
