/*
 * Sends a picked sticker into the group conversation and records it. The request carries an
 * alt-text string, the conversation URI and the pack id. Afterwards the conversation manager is
 * reset, a StickerSentEventTask is started with the pack id, the picker index, the group's member
 * count and ConversationType.GroupChat, and the list scrolls to the bottom.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.ConversationType;
import com.IXTENO.analytics.StickerSentEventTask;
import com.IXTENO.group.GroupStickerSendRequest;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.model.StickerPack;
import com.IXTENO.ui.StickerPickerListener;

import java.util.List;

final class GroupStickerClickListener implements StickerPickerListener {
    final GroupConversationActivity activity;

    GroupStickerClickListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerSelected(final StickerPack stickerPack, final int index) {
        BbmLog.logGestureEvent("Group Sticker clicked", GroupConversationActivity.class);

        ((GroupStoreBase) Alaska.getContactModel()).send(new GroupStickerSendRequest(activity
                        .getString(R.string.conversation_groups_alt_sticker_sent),
                activity.conversationUri,
                stickerPack.id));
        activity.conversationManager.reset();

        // Reads activity.cache, which GroupDataRefreshTask fills, and runs after the sticker has
        // already been sent.
        final int groupSize = ((List) Alaska.getContactModel().observeMembers(activity.cache.uri).getValue()).size();
        new StickerSentEventTask(
                Alaska.getEventTracker(),
                stickerPack.id,
                index,
                groupSize,
                ConversationType.GroupChat).start();
        activity.scrollToBottom();
    }
}
