package com.briroto.android.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.bd;
import android.support.v4.app.cc;

import com.briroto.android.api.GUserTicket;
import com.briroto.android.api.R;
import com.briroto.android.hal.BrirotoService;

class TicketReceivedNotification extends BaseNotification
{
    final NotificationProvider provider;
    private bd notificationBuilder;

    TicketReceivedNotification(NotificationProvider np, GUserTicket userTicket)
    {
        super(np);

        provider = np;
        Intent start = BrirotoService.getServiceNotificationIntent(provider.service);
        // This local contentIntent goes to the builder; the notification's own contentIntent field
        // stays unset.
        PendingIntent contentIntent = NotificationProvider.createPendingServiceIntent(provider.service, start, NotificationProvider.REQUEST_CODE_TICKET_RECEIVED);

        String nickname = userTicket.getUser().getNickname();

        notificationBuilder = new bd(provider.service).
                a(nickname).
                b(provider.service.getString(R.string.briroto_was_received));

        notificationBuilder.v = true;

        notificationBuilder = notificationBuilder.a();
        notificationBuilder.d = contentIntent;
        notificationBuilder = notificationBuilder.a(R.drawable.notification_received);

        cc notificationMgr = cc.a(provider.service);
        // Passed the id from the base constructor, the same id remove() cancels.
        notificationMgr.a(notificationId, notificationBuilder.b());
    }
}
