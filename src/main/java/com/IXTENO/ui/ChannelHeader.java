/*
 * Channel header that rewrites the action bar's title, status and icon from the conversation with
 * the controller's channel id. Each override does nothing unless that conversation's state is YES,
 * so earlier text stays until it loads. For channel owners it shows the first participant's name
 * and avatar. Typing by the channel owner or by the first participant turns the status into a
 * writing notice.
 */
package com.IXTENO.ui;

import android.app.ActionBar;
import android.app.Activity;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.Conversation;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.TriState;

final class ChannelHeader extends ChannelActionBar {
    final ChannelActionBarController owner;
    final Activity hostActivity;

    ChannelHeader(ChannelActionBarController owner, Activity activity, ActionBar actionbar, String channelId, Activity hostActivity) {
        super(activity, actionbar, channelId);
        this.owner = owner;
        this.hostActivity = hostActivity;
    }

    @Override
    public final void setStatusText(String nameText, ChannelInfo channelInfo) {
        // Typing is looked up with keys made of a user uri, a pipe, then the channel id. A
        // non-owner whose channel owner is typing, or anyone whose first participant is typing,
        // sees the writing notice. Otherwise an owner sees the channel display name and others
        // keep the text passed in.
        Conversation conversation = this.owner.appStore.getConversation(owner.channelId);
        if (conversation.state == TriState.YES) {
            if (conversation.isChannelOwner
                    || this.owner.appStore.getTypingUserDetails(channelInfo.ownerUri + "|" + this.owner.channelId) != TriState.YES) {
                if (conversation.participants.size() <= 0 || this.owner.appStore.getTypingUserDetails(conversation.participants.get(0) + "|" + this.owner.channelId) != TriState.YES) {
                    if (conversation.isChannelOwner) {
                        nameText = channelInfo.displayName;
                    }
                } else {
                    nameText = this.hostActivity.getResources().getString(R.string.conversation_is_writing_a_message);
                }
            } else {
                nameText = this.hostActivity.getResources().getString(R.string.conversation_is_writing_a_message);
            }
            super.setStatusText(nameText, channelInfo);
        }
    }

    @Override
    public final void setNameText(String nameText, ChannelInfo channelInfo) {
        Conversation conversation = this.owner.appStore.getConversation(this.owner.channelId);
        if (conversation.state == TriState.YES) {
            if (conversation.isChannelOwner) {
                if (conversation.participants.size() > 0) {
                    // With no participants the title comes from the sender of the conversation's
                    // last message, fetched by the last path segment of the conversation uri.
                    nameText = this.owner.appStore.getUser(conversation.participants.get(0)).displayName;
                } else {
                    nameText = this.owner.appStore.getUser(this.owner.appStore.getMessage(MessageTextFormatter.lastPathSegment(conversation.conversationUri), conversation.lastMessage).senderUri).displayName;
                }
            }
            // The controller hears the final title before the bar shows it.
            this.owner.onTitleChanged(nameText);
            super.setNameText(nameText, channelInfo);
        }
    }

    @Override
    public final void loadIcon(ChannelInfo channelInfo) {
        Conversation conversation = this.owner.appStore.getConversation(this.owner.channelId);
        if (conversation.state == TriState.YES) {
            if (conversation.isChannelOwner) {
                Value<ImageResult> result;
                if (conversation.participants.size() > 0) {
                    ContactProfile userDetail = this.owner.appStore.getUser(conversation.participants.get(0));
                    result = this.owner.appStore.getAvatar(userDetail);
                } else {
                    // With no participant the default avatar is wrapped in an ObservableValue, so
                    // the image view gets the same Value type as a real avatar.
                    result = new ObservableValue<>(new ImageResult(this.owner.appStore.avatarCache.getDefaultAvatarDrawable()));
                }
                iconView.setObservableImage(result);
            } else {
                super.loadIcon(channelInfo);
            }
        }
    }
}
