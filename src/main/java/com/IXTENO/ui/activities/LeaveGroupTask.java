/*
 * Waits until the chosen new admin's group contact has syncState YES, then sends an add-admin
 * message followed by a leave message for the group and starts the dialog's leaveTask.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.util.TriState;

final class LeaveGroupTask extends AutoMonitor {
    private final LeaveGroupDialog dialog;

    LeaveGroupTask(LeaveGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override protected final boolean launchInAppUpgrade() {
        boolean done = false;
        Contact contactToBecomeAdmin = dialog.account.getGroupContact(dialog.newAdmin.uri);
        // The admin grant is sent before leaving; any other sync state returns false and sends
        // nothing.
        if (contactToBecomeAdmin.syncState == TriState.YES) {
            ((GroupStoreBase) dialog.account).send(GroupStore.addGroupAdmin(contactToBecomeAdmin.uri, dialog.group.uri));
            ((GroupStoreBase) dialog.account).send(GroupStore.leaveGroup(dialog.group.uri));

            dialog.leaveTask.start();
            done = true;
        }
        return done;
    }
}
