/*
 * Waits on a future for a conversation URI, then opens ConversationActivity with extras that
 * describe a shared channel post. When shareCount is positive, it first invites the recipients to
 * that conversation. The context user is sent as a URI when present, or else as a PIN. Any
 * exception before startActivity is logged and leaves the screen unopened.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.InviteToConferenceCommand;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.PartnerPayload;
import com.IXTENO.ui.activities.ConversationActivity;

import java.util.ArrayList;

final class SharePostConversationRunnable implements Runnable
{
    final Activity activity;
    final String channelId;
    final String contextUserPin;
    final String contextUserUri;
    final com.google.common.util.concurrent.ListenableFuture future;
    final String postId;
    final ArrayList recipientTypes;
    final ArrayList recipients;
    final int shareCount;
    
    SharePostConversationRunnable(final com.google.common.util.concurrent.ListenableFuture future, final Activity activity, final String contextUserUri, final String contextUserPin, final String channelId, final String postId, final int shareCount, final ArrayList recipients, final ArrayList recipientTypes) {
        this.future = future;
        this.activity = activity;
        this.contextUserUri = contextUserUri;
        this.contextUserPin = contextUserPin;
        this.channelId = channelId;
        this.postId = postId;
        this.shareCount = shareCount;
        this.recipients = recipients;
        this.recipientTypes = recipientTypes;
    }
    
    @Override
    public final void run() {
        try {
            final String conversationUri = (String)this.future.get();
            BbmLog.logInfoMessage("Starting chat with shared channel post");
            final Intent intent = new Intent(this.activity, ConversationActivity.class);
            intent.putExtra("conversation_uri", conversationUri);
            // The URI wins over the PIN, and when both are null neither extra is set.
            if (this.contextUserUri != null) {
                intent.putExtra("contextUserUri", this.contextUserUri);
            }
            else if (this.contextUserPin != null) {
                intent.putExtra("contextUserPin", this.contextUserPin);
            }
            intent.putExtra("contextContentType", "contextContentType_sharePost");
            // The shared post is named by one ID made from the channel and post IDs through
            // ChannelHelper.pipeJoin.
            intent.putExtra("contextContentId", ChannelHelper.pipeJoin(this.channelId, this.postId));
            // shareCount only gates the invite, so 0 or less sends none. Otherwise
            // PartnerPayload.buildRequests turns recipients and recipientTypes into requests,
            // which are handed over before the activity starts.
            if (this.shareCount > 0) {
                final InviteToConferenceCommand inviteCommand = NoOpRequest.inviteToConference(conversationUri, PartnerPayload.buildRequests(this.recipients, this.recipientTypes));
                ((DataStore)Alaska.getMessageModel()).evict(inviteCommand);
            }
            this.activity.startActivity(intent);
            BbmLog.logPerformance("open", "Conversation");
        }
        catch (Exception ex) {
            BbmLog.logError(ex);
        }
    }
}
