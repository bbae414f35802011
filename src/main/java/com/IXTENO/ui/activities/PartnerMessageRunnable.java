package com.IXTENO.ui.activities;

import java.util.concurrent.ExecutionException;

import com.IXTENO.BbmLog;
import com.IXTENO.model.Conversation;
import com.IXTENO.util.PartnerAppUtils;

/**
 * Sends the partner message to the first participant of the conversation found for a PIN.
 */
final class PartnerMessageRunnable
    implements Runnable
{

    PartnerMessageRunnable(PartnerMessageHandler partnermessagehandler, com.google.common.util.concurrent.ListenableFuture l1, String s, String s1, String s2, String s3, String s4)
    {
        super();
        handler = partnermessagehandler;
        future = l1;
        appId = s;
        message = s1;
        context = s2;
        customMessage = s3;
        title = s4;
    }

    @Override
    public final void run()
    {
        try
        {
            Object obj = future.get();
            // Null results, channels, conferences and conversations with no participants are
            // skipped, so nothing is sent for them.
            if (obj != null && !((Conversation) (obj)).isChannel && !((Conversation) (obj)).isConference && ((Conversation) (obj)).participants.size() > 0)
            {
                PartnerAppUtils.sendPartnerMessage(handler.activity.appComponent.store, appId, message, context, customMessage, ((Conversation) (obj)).participants.get(0), title);
            }
        }
        catch (InterruptedException interruptedexception)
        {
            // A failed or interrupted lookup is only logged, and no message is sent.
            BbmLog.logError(interruptedexception);
            return;
        }
        catch (ExecutionException executionexception)
        {
            BbmLog.logError(executionexception);
        }
    }

    final String appId;
    final String context;
    final String customMessage;
    final com.google.common.util.concurrent.ListenableFuture future;
    final PartnerMessageHandler handler;
    final String message;
    final String title;
}
