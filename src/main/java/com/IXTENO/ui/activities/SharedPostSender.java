/*
 * Shares a channel post into the current conversation once the post and its channel are known.
 * check returns false while either one is still MAYBE. Once both are settled, it builds the
 * shared-post JSON and a plain-text description, passes the message to the service when the JSON
 * is non-null, clears the draft and returns true. A post or channel that resolves to NO sends
 * nothing but still clears the draft.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelPost2;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.TextMessageContextType;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

final class SharedPostSender implements Condition {
    final ConversationActivity activity;

    SharedPostSender(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean check() {
        ChannelPost2 channelPost = this.activity.alaskaService.getPost(this.activity.contextContentId);
        // Returns false while either the post trust or the channel state is MAYBE.
        if (channelPost.trust == TriState.MAYBE) {
            return false;
        }
        if (channelPost.trust == TriState.YES) {
            ChannelInfo sharedChannel = this.activity.alaskaService.getChannel(channelPost.channelUri);
            if (sharedChannel.triState == TriState.MAYBE) {
                return false;
            }
            if (sharedChannel.triState == TriState.YES) {
                // Trimming makes input that is only whitespace count as blank below.
                String postText = this.activity.messageInput.getText().toString().trim();
                JSONObject json = ChannelHelper.buildSharedPostJson(channelPost, sharedChannel, postText);
                if (json != null) {
                    // Group chats send to the conversation itself; other chats send to
                    // contextUserUri, which ContactCheckTask fills.
                    String sharedPostUri = this.activity.groupFlagSource.getValue().booleanValue() ? this.activity.conversationUri : this.activity.contextUserUri;
                    // Example: text "look", channel "News" with pin P, title "T" and content "C"
                    // give "look\nNews P\n\nT\nC"; blank text uses the default string, and a blank
                    // title drops its line.
                    StringBuffer description = new StringBuffer();
                    description.append(StringUtil.isBlank(postText) ? this.activity.getString(R.string.shared_channel_post_default_text) : postText).append('\n');
                    description.append(sharedChannel.displayName).append(" ").append(sharedChannel.pin).append("\n\n");
                    if (!StringUtil.isBlank(channelPost.title)) {
                        description.append(channelPost.title).append('\n');
                    }
                    description.append(channelPost.content);
                    ((DataStore) this.activity.alaskaService).evict(NoOpRequest.textMessageWithContext(description.toString(), sharedPostUri, TextMessageContextType.SharedChannelPost).withSharedChannelPost(json));
                }
            }
        }
        this.activity.clearDraft();
        return true;
    }
}
