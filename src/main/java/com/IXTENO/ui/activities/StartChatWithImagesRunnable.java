/*
 * Waits for a conversation URI from a future and opens that conversation with a list of image
 * paths to upload. Any failure is logged instead of thrown.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.BbmLog;

final class StartChatWithImagesRunnable implements Runnable {
    final Context context;
    final String contextUserUri;
    final com.google.common.util.concurrent.ListenableFuture future;
    final String[] imagePathUploadList;

    StartChatWithImagesRunnable(com.google.common.util.concurrent.ListenableFuture future, String contextUserUri, Context context, String[] imagePathUploadList) {
        this.future = future;
        this.contextUserUri = contextUserUri;
        this.context = context;
        this.imagePathUploadList = imagePathUploadList;
    }

    @Override
    public final void run() {
        try {
            String conversationUri = (String) this.future.get();
            BbmLog.logInfoMessage("Starting chat with %s -> %s", this.contextUserUri, conversationUri);
            // A null or empty URI opens nothing, even though the start message above has already
            // been logged.
            if (!TextUtils.isEmpty(conversationUri)) {
                Intent intent = new Intent(this.context, ConversationActivity.class);
                intent.putExtra("conversation_uri", conversationUri);
                // The image path array is passed on unchanged as the upload list extra.
                intent.putExtra("image_path_upload_list", this.imagePathUploadList);
                this.context.startActivity(intent);
                BbmLog.logPerformance("open", "Conversation");
            }
        } catch (Exception e) {
            BbmLog.logError(e);
        }
    }
}
