/*
 * Condition run by AutoMonitor that sends a meeting invite to the chosen contacts. Only when the
 * conversation list's isLoaded() returns false does check do its work and return true; otherwise
 * it returns false. It finds which contacts lack an active one-to-one chat and starts a chat for
 * each of them. It then sends the activity's invite text to every selected contact, removes the
 * chats it created and stops sharing on them.
 */
package com.IXTENO.meetings.activities;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.conversation.PartnerPayload;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.briroto.BrirotoUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteCallback implements Condition {
    final InviteToMeetingActivity activity;
    final List contacts;
    final ArrayList conversationUris;

    InviteCallback(InviteToMeetingActivity activity, List contacts, ArrayList conversationUris) {
        this.activity = activity;
        this.contacts = contacts;
        this.conversationUris = conversationUris;
    }

    @Override
    public final boolean check() {
        boolean result = false;
        final BbmdsModel model = Alaska.getMessageModel();
        final LoadableList<Conversation> conversations = model.getConversations();
        if (!conversations.isLoaded()) {
            // Working copy of the selection, pruned to contacts that still need a new chat; the
            // field stays whole for the message and the toast. For example, selecting [A, B] with
            // an active chat with A leaves [B], so one chat is started.
            final List<String> contacts = new ArrayList<String>(this.contacts);
            // Only check one to one conversation, conference chat may not have single participant
            final List<Conversation> conversationList = conversations.getValue();
            for (int x = 0; x < conversationList.size(); x++) {
                final Conversation conversation = conversationList.get(x);
                // Only active (state YES), non-conference, non-channel chats with exactly one
                // participant count as an existing one-to-one chat.
                if (conversation.state == TriState.YES && !conversation.isConference && !conversation.isChannel) {
                    final List<String> participants = conversation.participants;
                    if (participants != null && participants.size() == 1) {
                        final String contact = participants.get(0);
                        if (this.contacts.contains(contact)) {
                            contacts.remove(contact);
                        }
                    }
                }
            }

            try {
                for (final String contact : contacts) {
                    // create a conversation for each contact
                    final String conversationUri = "bbmpim://conversation/" + MessageTextFormatter.randomLetters();
                    model.evict(NoOpRequest.startChat(conversationUri, PartnerPayload.create().setUserUri(contact)));
                    conversationUris.add(conversationUri);
                }

                // Sent once to the full selection, including contacts whose existing chat was
                // kept.
                model.evict(NoOpRequest.textMessage(activity.inviteText, this.contacts));

                // Only the chats started here are removed; a JSON error is logged for that URI and
                // the loop continues.
                for (final String conversationUri : (List<String>) conversationUris) {
                    try {
                        model.evict(NoOpRequest.requestListRemove(Lists.newArrayList(new JSONObject[]{new JSONObject().put("conversationUri", conversationUri)}), "conversation"));
                        BrirotoUtils.stopSharing(conversationUri);
                    } catch (JSONException e) {
                        BbmLog.logError(e);
                    }
                }

                // The count is the full selection size, not the number of new chats.
                ToastUtil.showToast(String.format(activity.getString(R.string.contacts_invited_to_meeting), this.contacts.size()));
            } catch (ObserverCancellationException e) {
            }
            // Set even when an ObserverCancellationException cut the sending short.
            result = true;
        }
        return result;
    }
}
