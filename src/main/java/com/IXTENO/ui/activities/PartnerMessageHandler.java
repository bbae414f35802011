/*
 * Turns a partner app message request into a chat on the handler's thread. The message obj is a
 * map of string fields. When valid is "true", it opens a chat with the receiver and sends the
 * partner message. A URI sends it right away, while a PIN sends it after the conversation lookup
 * completes in PartnerMessageRunnable. Otherwise it only opens a chat and passes the whole map
 * along.
 */
package com.IXTENO.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.Conversation;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.PartnerAppUtils;

import java.util.HashMap;
import java.util.Map;

final class PartnerMessageHandler extends Handler
{

    PartnerMessageHandler(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // message.obj must be a HashMap with String values, or the casts fail.
        java.util.Map map = (HashMap)message.obj;
        String appId = (String)map.get("appId");
        String appMessage = (String)map.get("appMessage");
        String appContext = (String)map.get("appContext");
        String customMessage = (String)map.get("customMessage");
        String receiverUri = (String)map.get("receiverUri");
        String receiverPin = (String)map.get("receiverPin");
        String s6 = (String)map.get("receiverRegId");
        long regId;
        try
        {
            // A missing or non-numeric receiverRegId, such as "abc", is logged and becomes 0.
            regId = Long.parseLong(s6);
        }
        catch (Exception exception)
        {
            BbmLog.logErrorWithException(exception, "Tpa sendMessage handler: Invalid regId %s", new Object[] {
                s6
            });
            regId = 0L;
        }
        // s6 is reused from here on to hold the display name.
        s6 = (String)map.get("displayName");
        // parseBoolean gives true only for "true" in any letter case, and a missing value gives
        // false, so valid is never null.
        Boolean valid = Boolean.parseBoolean((String)map.get("valid"));
        if (valid != null && valid.booleanValue())
        {
            String notificationText;
            // An empty or missing display name falls back to the generic notification text.
            // Otherwise the name is formatted into the named text.
            if (TextUtils.isEmpty(s6))
            {
                notificationText = activity.getString(R.string.partner_app_notification_message);
            } else
            {
                notificationText = String.format(activity.getString(R.string.partner_app_notification_name_message), new Object[] {
                    s6
                });
            }
            // A receiver URI wins over a PIN when both are present. An empty URI counts as
            // absent.
            if (!TextUtils.isEmpty(receiverUri))
            {
                MainActivity.startChat(activity, receiverUri);
                PartnerAppUtils.sendPartnerMessage(activity.appComponent.store, appId, appMessage, appContext, customMessage, receiverUri, notificationText);
            } else
            if (receiverPin != null)
            {
                // The receiver's URI is only known once the conversation for the PIN resolves
                MainActivity.startChat(activity, receiverPin, regId);
                com.google.common.util.concurrent.ListenableFuture<Conversation> conversationFuture = MessageTextFormatter.fetchUserInfo(receiverPin);
                // directExecutor runs the runnable on whichever thread completes the future, or at
                // once if the future is already done.
                conversationFuture.addListener(new PartnerMessageRunnable(this, conversationFuture, appId, appMessage, appContext, customMessage, notificationText), com.google.common.util.concurrent.MoreExecutors.directExecutor());
            }
        } else
        if (!TextUtils.isEmpty(receiverUri))
        {
            // When not valid, the chat is opened with the whole map and no partner message is sent
            // here. An empty URI falls through to the PIN check.
            MainActivity.startChat(activity, receiverUri, (HashMap)map);
        } else
        if (!TextUtils.isEmpty(receiverPin))
        {
            // Here an empty PIN is skipped, whereas the valid branch only checks the PIN for null.
            MainActivity.startChat(activity, receiverPin, regId, (HashMap)map);
        }
    }

    final MainActivity activity;
}
