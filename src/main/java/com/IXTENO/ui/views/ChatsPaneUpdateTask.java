/*
 * Redraws the chats pane of the channel lobby from the message model on each monitor evaluation.
 * With chat enabled, it counts the channel's conversations. It then shows the newest
 * conversation's first participant, that participant's avatar, the last message and the count.
 * With chat disabled, it shows a default picture and a turned-off notice. The unread splat is
 * hidden first and shown again only for an incoming, unread last message.
 */
package com.IXTENO.ui.views;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.TriState;

import java.util.List;

final class ChatsPaneUpdateTask extends ObservableMonitor {

    ChatsPaneUpdateTask(ChannelLobbyChatsPaneView p) {
        super((byte) 0);
        pane = p;
    }

    @Override
    protected void evaluate() {
        final BbmdsModel model = Alaska.getMessageModel();
        pane.chatStore = model.getChannel(pane.channelName);
        // Hidden up front so it stays hidden on every path except the incoming unread case below.
        pane.splatView.setVisibility(View.GONE);
        if (pane.chatStore.chatEnabled) {
            // count this channel's chats and keep the most recent one
            int count = 0;
            Conversation current = null;
            List<Conversation> conversationList = model.getConversations().getValue();
            for (int i = 0; i < conversationList.size(); i++) {
                Conversation next = conversationList.get(i);
                if (next.isChannel && next.channelUri.equals(pane.chatStore.uri)) {
                    count++;
                    // Strictly greater keeps the earlier-listed conversation on equal timestamps,
                    // so for timestamps 5, 9, 9 the first 9 is kept.
                    if (current == null || (next.messageTimestamp > current.messageTimestamp)) {
                        current = next;
                    }
                }
            }
            // When no conversation matches, or the match has an empty participant list, the pane
            // falls back to the default picture and a no-current-chat message.
            if (current == null || current.participants.size() <= 0) {
                pane.pictureView.setObservableImage(R.drawable.channel_lobby_chats_default);
                pane.lastTitleView.setVisibility(View.INVISIBLE);
                pane.lastContentView.setVisibility(View.VISIBLE);
                pane.lastContentView.setText(pane.getContext().getString(R.string.no_current_chat));
            } else {
                // set text view
                ContactProfile cp = model.getUser(current.participants.get(0));
                pane.lastTitleView.setText(cp.displayName);
                pane.lastTitleView.setVisibility(View.VISIBLE);
                pane.pictureView.setObservableImage(model.getAvatar(cp));
                // set subtitle
                MessageInfo mi = model.getMessage(MessageTextFormatter.lastPathSegment(current.conversationUri), current.lastMessage);
                // Text is set only when the message state is YES. Otherwise the content view keeps
                // whatever text and visibility it had before.
                if (mi.state == TriState.YES) {
                    pane.lastContentView.setText(mi.message);
                    pane.lastContentView.setVisibility(View.VISIBLE);
                    if (mi.incoming && mi.deliveryStatus != DeliveryStatus.Read) {
                        pane.splatView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The count covers every matching conversation even when none could be shown, so 0 is
            // formatted into the caption in that case.
            pane.captionView.setText(String.format(pane.getContext().getString(R.string.channel_chats_caption_with_count), count));
        } else {
            pane.pictureView.setObservableImage(R.drawable.channel_lobby_chats_default);
            pane.captionView.setText(pane.getContext().getString(R.string.channel_chats_caption));
            pane.lastTitleView.setVisibility(View.INVISIBLE);
            pane.lastContentView.setVisibility(View.VISIBLE);
            pane.lastContentView.setText(pane.getContext().getString(R.string.channel_chat_turned_off));
        }
    }

    final ChannelLobbyChatsPaneView pane;
}
