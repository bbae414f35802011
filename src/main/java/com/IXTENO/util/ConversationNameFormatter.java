package com.IXTENO.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.group.Contact;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.InvitationResponse;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.activities.GroupSettingsActivity;
import com.google.common.base.Optional;

/**
 * Names and texts of group conversations as the lists, notifications and menus show them: a group
 * chat's name, the one-line text of a group message, a group member's avatar, the invitee of a
 * sent group invitation, and the group settings screen.
 */
public final class ConversationNameFormatter {

    private ConversationNameFormatter() {
    }

    /**
     * The name of a group chat: the subject it was started with. A general discussion that has no
     * subject shows the general discussion label.
     */
    public static String formatName(Context context, Conversation conversation) {
        if (TextUtils.isEmpty(conversation.name) && conversation.generalDiscussion) {
            return context.getString(R.string.group_chat_general_discussion);
        }
        return conversation.name;
    }

    /**
     * The one-line text of a group message, without its sender. A picture or a sticker has no text
     * of its own and reads as sent or received; any other message shows the given text, the
     * message's own or the conversation's latest message. A missing message shows the text.
     */
    public static String formatMessage(Context context, ConversationMessage message, String text) {
        if (message != null) {
            switch (message.type) {
                case Photo:
                    return context.getString(message.incoming ? R.string.conversation_notification_picture_received
                            : R.string.conversation_notification_picture_sent);
                case Sticker:
                    return context.getString(message.incoming ? R.string.conversation_notification_sticker_received
                            : R.string.conversation_notification_sticker_sent);
                default:
                    break;
            }
        }
        return text;
    }

    /**
     * Shows a group member's avatar: the profile picture of the contact behind the member's PIN
     * when the user has that contact, otherwise the member's own group avatar or the default one.
     */
    public static void bindAvatar(AvatarView view, Contact contact) {
        Optional<ContactProfile> profile = MessageTextFormatter.fetchContactForUser(contact);
        if (profile.isPresent()) {
            view.setContent(profile.get());
        } else {
            view.setContent(contact);
        }
    }

    /**
     * Opens the settings screen of the group.
     */
    public static void openGroupSettings(Activity activity, String groupUri) {
        Intent intent = new Intent(activity, GroupSettingsActivity.class);
        intent.putExtra("groupUri", groupUri);
        activity.startActivity(intent);
    }

    /**
     * The PIN a group invitation was sent to: the last segment of the invitee's "bbmpim://user/pin/"
     * uri.
     */
    public static String getInviteeId(InvitationResponse invitation) {
        return MessageTextFormatter.lastPathSegment(invitation.invitee);
    }

    /**
     * The name a sent group invitation shows for its invitee: the invitee's custom PIN when the
     * invitation has one, otherwise the PIN it was sent to.
     */
    public static String getInviteeName(InvitationResponse invitation) {
        if (!TextUtils.isEmpty(invitation.inviteeVanityPin)) {
            return invitation.inviteeVanityPin;
        }
        return getInviteeId(invitation);
    }
}
