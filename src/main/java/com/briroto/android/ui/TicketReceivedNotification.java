/*
 * Posts an auto-cancelling notification for a received ticket, titled with the sender's nickname.
 * Tapping it opens the service under the ticket-received request code. It is posted through
 * NotificationManagerCompat under this object's id, so remove cancels it by the same id.
 */
package com.briroto.android.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.briroto.android.api.GUserTicket;
import com.briroto.android.api.R;
import com.briroto.android.hal.BrirotoService;

class TicketReceivedNotification extends BaseNotification
{
    final NotificationProvider provider;
    private NotificationCompat.Builder notificationBuilder;

    TicketReceivedNotification(NotificationProvider np, GUserTicket userTicket)
    {
        super(np);

        provider = np;
        Intent start = BrirotoService.getServiceNotificationIntent(provider.service);
        PendingIntent contentIntent = NotificationProvider.createPendingServiceIntent(provider.service, start, NotificationProvider.REQUEST_CODE_TICKET_RECEIVED);

        String nickname = userTicket.getUser().getNickname();

        notificationBuilder = new NotificationCompat.Builder(provider.service).
                setContentTitle(nickname).
                setContentText(provider.service.getString(R.string.briroto_was_received));

        // Local-only keeps this notification from being bridged to paired wearable devices, unlike
        // the request notification, which adds a wearable action.
        notificationBuilder.setLocalOnly(true);

        // Auto-cancel dismisses the notification when it is tapped.
        notificationBuilder = notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder = notificationBuilder.setSmallIcon(R.drawable.notification_received);

        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(provider.service);
        notificationMgr.notify(notificationId, notificationBuilder.build());
    }
}
