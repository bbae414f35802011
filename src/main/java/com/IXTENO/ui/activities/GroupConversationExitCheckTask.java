/*
 * Scrolls the group conversation to the bottom depending on its messages: launchInAppUpgrade calls
 * scrollToBottom and returns true only when the observed group messages report isLoaded() false,
 * and returns false otherwise.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;

final class GroupConversationExitCheckTask extends AutoMonitor {
    final GroupConversationActivity activity;

    GroupConversationExitCheckTask(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        if (!Alaska.getContactModel().observeGroupMessages(activity.conversationUri).isLoaded()) {
            activity.scrollToBottom();
            return true;
        }

        return false;
    }
}
