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

/**
 * Handles a partner-app send request whose fields arrive as Strings in a HashMap in message.obj.
 */
final class PartnerMessageHandler extends Handler
{

    PartnerMessageHandler(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        java.util.Map map = (HashMap)message.obj;
        String s = (String)map.get("appId");
        String s1 = (String)map.get("appMessage");
        String s2 = (String)map.get("appContext");
        String s3 = (String)map.get("customMessage");
        String s4 = (String)map.get("receiverUri");
        String s5 = (String)map.get("receiverPin");
        String s6 = (String)map.get("receiverRegId");
        long l;
        try
        {
            // A missing or non-numeric receiverRegId is logged and replaced with 0.
            l = Long.parseLong(s6);
        }
        catch (Exception exception)
        {
            BbmLog.logErrorWithException(exception, "Tpa sendMessage handler: Invalid regId %s", new Object[] {
                s6
            });
            l = 0L;
        }
        // s6 is reused for the display name once the reg id has been parsed.
        s6 = (String)map.get("displayName");
        // parseBoolean is true only for "true" in any case. A missing value counts as false.
        Boolean valid = Boolean.parseBoolean((String)map.get("valid"));
        if (valid != null && valid.booleanValue())
        {
            String s7;
            // An empty name gets the generic text, otherwise the name is formatted into the
            // message.
            if (TextUtils.isEmpty(s6))
            {
                s7 = activity.getString(R.string.partner_app_notification_message);
            } else
            {
                s7 = String.format(activity.getString(R.string.partner_app_notification_name_message), new Object[] {
                    s6
                });
            }
            // A receiver URI wins over a PIN when both are present. An empty URI counts as
            // absent.
            if (!TextUtils.isEmpty(s4))
            {
                MainActivity.startChat(activity, s4);
                PartnerAppUtils.sendPartnerMessage(activity.appComponent.store, s, s1, s2, s3, s4, s7);
            } else
            if (s5 != null)
            {
                // The receiver's URI is only known once the conversation for the PIN resolves
                MainActivity.startChat(activity, s5, l);
                com.google.common.util.concurrent.ListenableFuture<Conversation> l1 = MessageTextFormatter.fetchUserInfo(s5);
                // PartnerMessageRunnable sends the message once the future completes.
                l1.addListener(new PartnerMessageRunnable(this, l1, s, s1, s2, s3, s7), com.google.common.util.concurrent.MoreExecutors.directExecutor());
            }
        } else
        if (!TextUtils.isEmpty(s4))
        {
            MainActivity.startChat(activity, s4, (HashMap)map);
        } else
        if (!TextUtils.isEmpty(s5))
        {
            MainActivity.startChat(activity, s5, l, (HashMap)map);
        }
    }

    final MainActivity activity;
}
