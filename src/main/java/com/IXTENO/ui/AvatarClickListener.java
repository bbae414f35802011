/*
 * Handles a tap on one participant's avatar: it logs the gesture and starts a ContactInviteTask
 * for that avatar's contact on the owning group view.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;

//The Participant Avatar was clicked
final class AvatarClickListener implements View.OnClickListener {
    final AvatarListUpdater parent;
    final ContactProfile contact;

    AvatarClickListener(AvatarListUpdater updater, ContactProfile profile) {
        parent = updater;
        contact = profile;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Avatar Clicked", ActionBarGroupView.class);
        // The group view comes from the updater that built this avatar.
        new ContactInviteTask(parent.owner, contact).start();
    }
}
