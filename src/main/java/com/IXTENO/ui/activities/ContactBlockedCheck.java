/*
 * Derived boolean that is always true for group chats and false for channels. For any other chat
 * it is false only when its single participant is connected or in an active call according to
 * CallManager.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.call.CallManager;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.async.DerivedValue;

import java.util.List;

final class ContactBlockedCheck extends DerivedValue {
    final ConversationActivity activity;

    ContactBlockedCheck(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        // Group chats skip every check below and yield true.
        if (!this.activity.groupFlagSource.getValue().booleanValue()) {
            if (this.activity.channelFlagSource.getValue().booleanValue()) {
                return Boolean.valueOf(false);
            }
            List<String> participants = this.activity.conversationInfoSource.getValue().participants;
            // A null list or more than one participant falls through to true. For example, two
            // participants never reach CallManager.
            if ((participants != null) && (participants.size() == 1)) {
                ContactProfile contact = this.activity.alaskaService.getUser(participants.get(0));
                CallManager callManager = CallManager.getInstance(this.activity);
                if ((callManager.isConnectedWithContact(contact)) || (callManager.isActiveCallWithContact(contact))) {
                    return Boolean.valueOf(false);
                }
            }
        }
        return Boolean.valueOf(true);
    }
}
