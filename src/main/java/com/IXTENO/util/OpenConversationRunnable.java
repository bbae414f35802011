/*
 * Waits on a future for a conversation URI, then starts ConversationActivity for it and logs the
 * open.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.ConversationActivity;

final class OpenConversationRunnable implements Runnable
{
    final Activity activity;
    final com.google.common.util.concurrent.ListenableFuture future;
    
    OpenConversationRunnable(final com.google.common.util.concurrent.ListenableFuture future, final Activity activity) {
        this.future = future;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            // get() blocks until the future finishes; a failure or interruption goes to the catch
            // below, so no screen opens and the error is logged.
            final String conversationUri = (String)this.future.get();
            BbmLog.logInfoMessage("Starting chat");
            final Intent intent = new Intent(this.activity, ConversationActivity.class);
            intent.putExtra("conversation_uri", conversationUri);
            this.activity.startActivity(intent);
            BbmLog.logPerformance("open", "Conversation");
        }
        catch (Exception ex) {
            BbmLog.logError(ex);
        }
    }
}
