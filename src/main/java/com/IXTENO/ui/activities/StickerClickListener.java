/*
 * Sticker picker callback that sends the chosen sticker to the current conversation, records a
 * usage event and then refreshes the chat list. The send goes through the data store as a
 * StickerMessageCommand carrying the sticker-received text. The tracking task receives the
 * conversation type, the participants and the picker position.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.ConversationType;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.analytics.StickerSentMultiParticipantTask;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.StickerPack;
import com.IXTENO.model.StickerMessageCommand;
import com.IXTENO.ui.StickerPickerListener;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class StickerClickListener implements StickerPickerListener {
    final ConversationActivity activity;

    StickerClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerSelected(StickerPack sticker, int position) {
        BbmLog.logGestureEvent("Sticker clicked", ConversationActivity.class);
        BbmdsModel model = this.activity.alaskaService;
        // This localized text travels in the command together with the sticker id and the single
        // recipient, this conversation's uri.
        String text = this.activity.getString(R.string.conversation_notification_sticker_received);
        String stickerId = sticker.id;
        ArrayList<String> recipients = Lists.newArrayList(new String[]{this.activity.conversationUri});
        ((DataStore) model).evict(new StickerMessageCommand(text, stickerId, recipients));
        ConversationType conversationType;
        // Conference conversations are tracked as MultiChat, and all others as SingleChat.
        if (this.activity.conversationInfoSource.getValue().isConference) {
            conversationType = ConversationType.MultiChat;
        } else {
            conversationType = ConversationType.SingleChat;
        }
        UsageTracker tracker = Alaska.getEventTracker();
        String trackedStickerId = sticker.id;
        List<String> participants = this.activity.conversationInfoSource.getValue().participants;
        HashSet set = new HashSet();
        // Tracking starts only after the send command has been issued, and the chat list is
        // refreshed last.
        new StickerSentMultiParticipantTask(tracker, trackedStickerId, participants, set, position, conversationType).start();
        this.activity.refreshChatList();
    }
}
