package com.IXTENO.ui;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.call.CallManager;
import com.IXTENO.model.ContactProfile;

final class ContactActionTask extends AutoMonitor {
    final ContactActionBar panel;

    ContactActionTask(ContactActionBar actionBar) {
        panel = actionBar;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        String pin = panel.contactSource.getValue().uri;
        // An empty preferred URI returns false before any contact lookup or call check.
        if (pin.isEmpty()) {
            return false;
        }
        ContactProfile contact = Alaska.getMessageModel().getUser(pin);
        boolean activeCall = CallManager.getInstance(panel.context).isActiveCallWithContact(contact);
        boolean connected = CallManager.getInstance(panel.context).isConnectedWithContact(contact);

        // The click is replayed only when a voice call button exists and the call is active or
        // connected; otherwise the contact's profile opens.
        if (panel.voiceCallButtonOpt.isPresent() && (activeCall || connected)) {
            //initiate the active or connected call with that contact
            panel.voiceCallButtonOpt.get().performClick();
        } else {
            panel.setTitle(pin);
        }
        return true;
    }
}
