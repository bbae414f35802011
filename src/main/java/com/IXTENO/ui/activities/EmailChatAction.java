/*
 * Sends the chat transcript built by ChatCopyBase through an email chooser. performAction returns
 * false without launching anything if the conversation, or either of its first two participants,
 * is still MAYBE. Otherwise it builds a subject from up to two participant names and today's date,
 * attaches the transcript as the body and returns true.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.util.DateUtilsCompat;
import com.IXTENO.util.TriState;

/** Email an entire chat transcript */
final class EmailChatAction extends ChatCopyBase {
    final ConversationActivity conversationActivity;

    private EmailChatAction(final ConversationActivity conversationActivity) {
        super(conversationActivity, (byte) 0);
        this.conversationActivity = conversationActivity;
    }

    EmailChatAction(final ConversationActivity conversationActivity,
            final byte ignored) {
        this(conversationActivity);
    }

    @Override
    protected final boolean performAction(final StringBuilder chatTranscript) {
        final Conversation conversation = this.conversationActivity.conversationInfoSource
                .getValue();
        // The conversation is read again here, apart from the message pass in the base class.
        if (conversation.state == TriState.MAYBE) {
            return false;
        }

        final Intent intent = new Intent(
                android.content.Intent.ACTION_SEND);
        // The message/rfc822 type asks the chooser for apps that handle email content.
        intent.setType("message/rfc822");
        final int participantCount = conversation.participants.size();
        // todayDate formats the current time with DateUtilsCompat and is the last argument of
        // every subject format.
        final String todayDate = DateUtilsCompat.formatDateRange(
                this.conversationActivity, System.currentTimeMillis(),
                20);
        // Both participants start as NO-state placeholders, so a missing first or second
        // participant never triggers the MAYBE check below.
        ContactProfile participant1 = new ContactProfile();
        participant1.state = TriState.NO;
        ContactProfile participant2 = new ContactProfile();
        participant2.state = TriState.NO;
        if (participantCount > 0) {
            participant1 = this.conversationActivity.alaskaService
                    .getUser(conversation.participants.get(0));
        }
        if (participantCount >= 2) {
            participant2 = this.conversationActivity.alaskaService
                    .getUser(conversation.participants.get(1));
        }
        if (participant1.state == TriState.MAYBE
                || participant2.state == TriState.MAYBE) {
            return false;
        }
        String firstContactDisplayName = MessageTextFormatter
                .displayName(participant1);
        // With fewer than two participants, the second name stays empty.
        String secondContactDisplayName = "";
        if (participantCount >= 2) {
            secondContactDisplayName = MessageTextFormatter
                    .displayName(participant2);
        }
        String subjectText;
        // One participant uses the two-participant subject with that name and the date. Two
        // participants use the three-participant subject with both names. Any other count, zero
        // included, uses the multiple-participant subject with the first two names.
        if (participantCount == 1) {
            subjectText = String
                    .format(this.conversationActivity
                            .getResources()
                            .getString(
                                    R.string.conversation_email_chat_subject_two_participants),
                            firstContactDisplayName, todayDate);
        } else if (participantCount == 2) {
            subjectText = String
                    .format(this.conversationActivity
                            .getResources()
                            .getString(
                                    R.string.conversation_email_chat_subject_three_participants),
                            firstContactDisplayName,
                            secondContactDisplayName, todayDate);
        } else {
            subjectText = String
                    .format(this.conversationActivity
                            .getResources()
                            .getString(
                                    R.string.conversation_email_chat_subject_multiple_participants),
                            firstContactDisplayName,
                            secondContactDisplayName, todayDate);
        }
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectText);
        final String chatTranscriptText = chatTranscript.toString();
        intent.putExtra(android.content.Intent.EXTRA_TEXT,
                chatTranscriptText);
        // The email intent is wrapped in a chooser titled with the email-chat menu label.
        this.conversationActivity.startActivity(Intent.createChooser(intent,
                this.conversationActivity.getResources().getString(
                        R.string.group_conversation_slide_menu_email_chat)));
        return true;
    }
}
