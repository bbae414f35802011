package com.IXTENO.ui;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ContactProfile;

final class SelectContactTask extends AutoMonitor {
    final ContactActionBar panel;

    SelectContactTask(ContactActionBar actionBar) {
        panel = actionBar;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        ContactProfile profile = panel.contactSource.getValue();
        String pin = profile.uri;
        // An empty preferred URI returns false and opens nothing; true means the contact's
        // profile was asked for.
        if (pin.isEmpty()) {
            return false;
        }
        panel.setTitle(pin);
        return true;
    }
}
