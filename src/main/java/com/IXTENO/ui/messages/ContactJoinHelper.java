/*
 * Helpers for group updates in which someone new joins: a type test, and a click action. The click
 * action resolves the joiner's pinned user and reads that user's contact-details status. Depending
 * on the status, it either opens a conversation with them or opens an invite for their PIN.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.activities.ConversationActivity;

public class ContactJoinHelper {
    public static boolean isSomebodyNewJoins(GroupUpdateType type) {
        return type == GroupUpdateType.SomebodyNewJoinsTheGroup;
    }

    public static void openJoinedConversation(Activity activity, GroupUpdate groupUpdate) {
        BbmLog.logGestureEvent("Clicked", ContactJoinHelper.class);

        com.IXTENO.model.BbmdsModel messageStore = Alaska.getMessageModel();
        com.IXTENO.group.Contact contact = Alaska.getContactModel().getGroupContact(groupUpdate.contactUri);
        String source = "";

        // The group contact's PIN maps to a pinned user, whose URI keys both the contact-details
        // lookup and the conversation lookup below.
        com.IXTENO.model.PinnedUser user = messageStore.getPinToUser(contact.pin);
        // status is the name() text of the contact details, and only "YES", "NO" and "MAYBE" are
        // matched; "MAYBE" or any other value leaves intent null, so nothing is started.
        String status = messageStore.getContactDetails(user.userUri).name();

        String uri = null;
        Intent intent = null;

        if ("YES".equals(status)) {
            intent = new Intent(activity, ConversationActivity.class);
            // If the lookup throws, the conversation is not opened, since it would lack a
            // "conversation_uri" extra.
            try {
                uri = MessageTextFormatter.lookupContactName(user.userUri).get();
                intent.putExtra("conversation_uri", uri);
                source = "Conversation";
            } catch (Exception e) {
                BbmLog.logError(e);
                source = "Conversation";
                intent = null;
            }
        } else if ("NO".equals(status))
            com.IXTENO.invite.InviteManager.openInviteForPin(activity, contact.pin);
        else if ("MAYBE".equals(status))
            ;

        // intent is non-null only on the YES path after a successful lookup, so the performance
        // log records only conversations actually opened.
        if (intent != null) {
            activity.startActivity(intent);
            BbmLog.logPerformance("open", source);
        }

    }
}
