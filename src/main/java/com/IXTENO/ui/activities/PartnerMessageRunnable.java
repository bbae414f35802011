/*
 * Finishes a partner message addressed by PIN. Once the conversation future resolves, it sends the
 * message to the conversation's first participant. It carries the fields captured by
 * PartnerMessageHandler and reaches the store through that handler's activity.
 */
package com.IXTENO.ui.activities;

import java.util.concurrent.ExecutionException;

import com.IXTENO.BbmLog;
import com.IXTENO.model.Conversation;
import com.IXTENO.util.PartnerAppUtils;

final class PartnerMessageRunnable
    implements Runnable
{

    PartnerMessageRunnable(PartnerMessageHandler handler, com.google.common.util.concurrent.ListenableFuture future, String appId, String message, String context, String customMessage, String title)
    {
        super();
        this.handler = handler;
        this.future = future;
        this.appId = appId;
        this.message = message;
        this.context = context;
        this.customMessage = customMessage;
        this.title = title;
    }

    @Override
    public final void run()
    {
        try
        {
            // Runs as the future's listener, so get() is called only after completion and does not
            // wait.
            Object result = future.get();
            // A null result, a channel, a conference or an empty participant list means nothing is
            // sent.
            if (result != null && !((Conversation) (result)).isChannel && !((Conversation) (result)).isConference && ((Conversation) (result)).participants.size() > 0)
            {
                // title is the notification text built by the handler.
                PartnerAppUtils.sendPartnerMessage(handler.activity.appComponent.store, appId, message, context, customMessage, ((Conversation) (result)).participants.get(0), title);
            }
        }
        catch (InterruptedException interruptedexception)
        {
            // Failures are only logged, and no message is sent or retried.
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
