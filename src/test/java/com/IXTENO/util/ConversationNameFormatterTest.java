/*
 * Builds group messages, group chats and invitations from JSON through readJson and checks the
 * strings ConversationNameFormatter returns for each. Expected values come either from the app's
 * string resources or from the JSON itself. formatMessage takes a third argument, the chat's
 * latest text, which it returns for an untyped or null message.
 */
package com.IXTENO.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.IXTENO.R;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.InvitationResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the group chat lists, notifications and invite lists show for a group message, a group chat
 * and a sent group invitation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationNameFormatterTest {

    /**
     * Resource strings are resolved through the application context, so expected text matches what
     * the formatter looks up without copying it here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills a fresh message from a JSON string; fields left out of the JSON stay at their
     * defaults.
     */
    private static ConversationMessage message(String json) throws Exception {
        ConversationMessage message = new ConversationMessage();
        message.readJson(new JSONObject(json));
        return message;
    }

    @Test
    public void aPictureOrStickerReadsAsSentOrReceivedAndOtherMessagesShowTheirText() throws Exception {
        // The type picks picture or sticker and the incoming flag picks received or sent: an
        // incoming Photo gives the picture-received string, and an outgoing Sticker gives the
        // sticker-sent string.
        assertEquals(context.getString(R.string.conversation_notification_picture_received),
                ConversationNameFormatter.formatMessage(context, message("{\"type\":\"Photo\",\"incoming\":true}"), "latest"));
        assertEquals(context.getString(R.string.conversation_notification_sticker_sent),
                ConversationNameFormatter.formatMessage(context, message("{\"type\":\"Sticker\",\"incoming\":false}"), "latest"));
        // A Text message gives its message field, "hello".
        assertEquals("hello", ConversationNameFormatter.formatMessage(context, message("{\"type\":\"Text\",\"message\":\"hello\"}"), "hello"));
        // A message still loading (no type yet) or missing shows the conversation's latest text.
        assertEquals("latest", ConversationNameFormatter.formatMessage(context, new ConversationMessage(), "latest"));
        // A null message also falls back to the latest text.
        assertEquals("latest", ConversationNameFormatter.formatMessage(context, null, "latest"));
    }

    @Test
    public void aGroupChatIsNamedBySubjectAndAnUnnamedGeneralDiscussionByItsLabel() throws Exception {
        Conversation named = new Conversation();
        // A name is used even when generalDiscussion is true.
        named.readJson(new JSONObject("{\"name\":\"Trip\",\"generalDiscussion\":true}"));
        assertEquals("Trip", ConversationNameFormatter.formatName(context, named));

        Conversation general = new Conversation();
        general.readJson(new JSONObject("{\"generalDiscussion\":true}"));
        // With no name, a general discussion is labelled with the group_chat_general_discussion
        // string.
        assertEquals(context.getString(R.string.group_chat_general_discussion), ConversationNameFormatter.formatName(context, general));
    }

    @Test
    public void aSentInvitationShowsTheCustomPinElseThePinItWentTo() throws Exception {
        InvitationResponse invitation = new InvitationResponse();
        // The invitee is a pin-form user URI, and both the id and the name come out as the pin at
        // its end, "2A3B4C5D".
        invitation.readJson(new JSONObject("{\"invitee\":\"bbmpim://user/pin/2A3B4C5D\"}"));
        assertEquals("2A3B4C5D", ConversationNameFormatter.getInviteeId(invitation));
        assertEquals("2A3B4C5D", ConversationNameFormatter.getInviteeName(invitation));

        // Once the invitation carries inviteeVanityPin, the name shown is "ALICE".
        invitation.readJson(new JSONObject("{\"inviteeVanityPin\":\"ALICE\"}"));
        assertEquals("ALICE", ConversationNameFormatter.getInviteeName(invitation));
    }
}
