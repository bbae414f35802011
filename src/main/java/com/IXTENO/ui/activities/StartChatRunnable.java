/*
 * Opens a conversation once its URI is known. The constructor captures a future that yields the
 * conversation URI, along with optional content to bring into the chat. run() waits on that
 * future, builds an intent for the conversation screen that carries only the extras that are set,
 * and starts it. Any failure, including one from the future, is logged rather than thrown.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.util.StorageUtils;

import java.util.HashMap;

final class StartChatRunnable implements Runnable {
    final Context context;
    final String contextContentId;
    final String contextContentType;
    final String contextUserUri;
    final com.google.common.util.concurrent.ListenableFuture future;
    final HashMap partnerAppContent;
    final Uri pictureUri;
    final String protectedPassphrase;
    final String sharedText;

    StartChatRunnable(com.google.common.util.concurrent.ListenableFuture future, String contextUserUri, Context context, Uri pictureUri, String sharedText, String contextContentId, String contextContentType, HashMap partnerAppContent, String protectedPassphrase) {
        this.future = future;
        this.contextUserUri = contextUserUri;
        this.context = context;
        this.pictureUri = pictureUri;
        this.sharedText = sharedText;
        this.contextContentId = contextContentId;
        this.contextContentType = contextContentType;
        this.partnerAppContent = partnerAppContent;
        this.protectedPassphrase = protectedPassphrase;
    }

    @Override
    public final void run() {
        try {
            // get() blocks until the future completes and throws if it failed, which sends control
            // to the catch below with nothing started.
            String conversationUri = (String) this.future.get();
            BbmLog.logInfoMessage("Starting chat with %s -> %s", this.contextUserUri, conversationUri);
            Intent intent = new Intent(this.context, ConversationActivity.class);
            intent.putExtra("conversation_uri", conversationUri);
            if (this.pictureUri != null) {
                // The picture goes in as a file path resolved from the URI, not as the URI itself.
                intent.putExtra("picturePath", StorageUtils.getFilePath(this.context, this.pictureUri));
            }
            if (this.sharedText != null) {
                intent.putExtra("sharedText", this.sharedText);
            }
            // These string extras are skipped when null or empty, whereas sharedText above is
            // added even when empty and partnerAppContent only needs to be non-null.
            if (!TextUtils.isEmpty(this.contextContentId)) {
                intent.putExtra("contextContentId", this.contextContentId);
            }
            if (!TextUtils.isEmpty(this.contextUserUri)) {
                intent.putExtra("contextUserUri", this.contextUserUri);
            }
            if (!TextUtils.isEmpty(this.contextContentType)) {
                intent.putExtra("contextContentType", this.contextContentType);
            }
            if (this.partnerAppContent != null) {
                intent.putExtra("contextContentType_partnerAppContent", this.partnerAppContent);
            }
            if (!TextUtils.isEmpty(this.protectedPassphrase)) {
                intent.putExtra("contextContentProtectedPassphrase", this.protectedPassphrase);
            }
            this.context.startActivity(intent);
            BbmLog.logPerformance("open", "Conversation");
        } catch (Exception e) {
            BbmLog.logError(e);
        }
    }
}
