/*
 * Posts an auto-cancelling notification that uses the given title as both ticker and content
 * title, with the given text, lights, a short vibration and a tap intent that opens the service
 * under the caller's request code. Any failure is logged and swallowed.
 */
package com.briroto.android.ui;

import android.app.Notification;
import android.content.Intent;

import com.briroto.android.hal.BrirotoService;
import com.briroto.android.lib.Debug;

class SimpleNotification extends BaseNotification
{
    final NotificationProvider provider;

    SimpleNotification(NotificationProvider np, String title, String text, int requestId)
    {
        super(np);

        provider = np;
        try
        {
            tickerText = title;
            icon = provider.resourceGateway.getDrawable(12);
            when = System.currentTimeMillis();
            flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            defaults |= DEFAULT_LIGHTS;

            Intent start = BrirotoService.getServiceNotificationIntent(provider.service);
            contentIntent = NotificationProvider.createPendingServiceIntent(provider.service, start, requestId);

            vibrate = new long[] {
                0, 50,
                30, 50,
                70, 50,
                30, 50
            };

            // Runs after contentIntent is assigned, since updateContent passes it to
            // setLatestEventInfo.
            updateContent((String)tickerText, text);
            provider.getNotificationManager().notify(notificationId, (BaseNotification)this);
        }
        catch (Exception ex)
        {
            Debug.ex(ex, false);
        }
    }
}
