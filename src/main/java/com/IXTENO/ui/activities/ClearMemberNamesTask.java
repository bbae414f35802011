/*
 * Finds every conversation whose groupUri equals the dialog's group uri and sets the account value
 * for that conversation's uri to an empty string; the pass runs only while the conversation list
 * reports not loaded.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.Conversation;

final class ClearMemberNamesTask extends AutoMonitor {
    private final LeaveGroupDialog dialog;

    ClearMemberNamesTask(LeaveGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override protected final boolean launchInAppUpgrade() {
        boolean done = false;
        LoadableList<Conversation> conversations = dialog.account.observeConversations();
        if (!conversations.isLoaded()) {
            for (int i = 0; i < conversations.getValue().size(); i++) {
                if (conversations.getValue().get(i).groupUri.equals(dialog.group.uri)) {
                    dialog.account.setValue(conversations.getValue().get(i).uri, "");
                }
            }
            done = true;
        }
        // True only when the loop ran, false on a pass that did nothing.
        return done;
    }
}
