/*
 * Stores the value of profileService.getPersonalMessage in the fragment's pin field and, once the
 * own PIN view exists, shows it upper-cased there.
 */
package com.IXTENO.ui.appdetails;

import java.util.Locale;

final class PinUpdater extends com.IXTENO.async.ObservableMonitor {
    final OwnProfileFragment owner;

    PinUpdater(OwnProfileFragment ownProfileFragment) {
        super((byte) 0);
        owner = ownProfileFragment;
    }

    @Override
    protected final void evaluate() {
        owner.pin = owner.profileService.getPersonalMessage();
        if (owner.ownPinView != null) {
            owner.ownPinView.setPin(owner.pin.toUpperCase(Locale.US));
        }
    }
}
