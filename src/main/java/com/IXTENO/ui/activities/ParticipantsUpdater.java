/*
 * Recomputes the input panel and the message range of a conversation screen from its Conversation
 * each time evaluate runs. Channel chats hide the sticker picker and either show the blocked
 * notice or set the panel's visibility. A recallAllowedSource chat sets inputPanelDisabled, and a
 * group chat clears the flag and re-enables the panel. The method then maps the message count to
 * an adapter range, refreshes a dirty chat list and updates the send action.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.Conversation;
import com.IXTENO.ui.EmoticonInputPanel;
import com.IXTENO.util.ChannelHelper;

import java.util.List;

final class ParticipantsUpdater extends ObservableMonitor {
    final ConversationActivity update;

    ParticipantsUpdater(ConversationActivity s) {
        super((byte) 0);
        this.update = s;
    }

    @Override
    protected void evaluate() {
        Conversation conversation = this.update.conversationInfoSource.getValue();
        List<String> participants = conversation.participants;
        // Null participants skip only the panel logic; the range and send action below still
        // update.
        if (participants != null) {
            int size = participants.size();
            this.update.inputPanel.setHasStickerPicker(!this.update.channelFlagSource.getValue().booleanValue());
            if (this.update.channelFlagSource.getValue().booleanValue()) {
                ChannelInfo channel = this.update.alaskaService.getChannel(conversation.channelUri);
                if (channel.isBlocked) {
                    ConversationActivity.showChannelBlocked(this.update);
                } else {
                    EmoticonInputPanel panel = this.update.inputPanel;
                    panel.quickShareButton.setVisibility(View.GONE);
                    panel.hideLowerPanel();
                    ConversationActivity.hideBlockedChannelNotice(this.update);
                    // The input panel stays hidden for a channel chat whose post is unread or over three
                    // days old, and for an empty one whose channel has chat turned off
                    boolean hidePanel = ChannelHelper.isRecentPost(conversation) || (size == 0 && !channel.chatEnabled);
                    this.update.inputPanel.setVisibility(hidePanel ? View.GONE : View.VISIBLE);
                }
            } else if (this.update.recallAllowedSource.getValue().booleanValue()) {
                // Only the flag is set here, so a later group pass knows to re-enable the panel.
                this.update.inputPanelDisabled = true;
            } else if (this.update.groupFlagSource.getValue().booleanValue() && this.update.inputPanelDisabled) {
                this.update.inputPanelDisabled = false;
                this.update.inputPanel.enable();
            }
        } else {
            BbmLog.logErrorMessage("NULL participants", new Object[0]);
        }
        // The range covers the last numMessages ids ending at lastMessage. Example: lastMessage
        // 120 with numMessages 20 gives 101 to 120, and with 0 messages the start ends up one
        // above the end.
        long lastMessageId = conversation.lastMessage;
        long messageCount = conversation.numMessages;
        this.update.conversationAdapter.setRange(lastMessageId - messageCount + 1L, lastMessageId);
        // The refresh and its follow-up run only when chatListDirty is set.
        if (this.update.chatListDirty) {
            this.update.refreshChatList();
            ConversationActivity.onChatListRefreshed(this.update);
        }
        this.update.updateSendAction();
    }
}
