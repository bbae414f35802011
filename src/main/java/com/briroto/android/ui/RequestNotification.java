/*
 * Posts a notification for a received request, titled with the sender's nickname, that opens the
 * service when tapped. It also carries a wearable reply action that sends BrirotoService's request
 * intent, plus a background image. It is posted through NotificationManagerCompat under this
 * object's id, so remove cancels it by the same id.
 */
package com.briroto.android.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.briroto.android.api.GUserTicket;
import com.briroto.android.api.R;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.lib.GTicketPrivate;

class RequestNotification extends BaseNotification
{
    final NotificationProvider provider;

    RequestNotification(NotificationProvider np, GUserTicket userTicket)
    {
        super(np);

        provider = np;
        // Throws ClassCastException unless the user ticket's ticket is a GTicketPrivate.
        GTicketPrivate ticket = (GTicketPrivate)userTicket.getTicket();
        Intent start = BrirotoService.getServiceNotificationIntent(provider.service);
        PendingIntent contentIntent = NotificationProvider.createPendingServiceIntent(provider.service, start, NotificationProvider.REQUEST_CODE_REQUEST_RECEIVED);

        String nickname = userTicket.getUser().getNickname();

        // Create the initial notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(provider.service).
                setContentTitle(nickname).
                setContentText(provider.service.getString(R.string.request_was_received));
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder = notificationBuilder.setSmallIcon(R.drawable.notification_received);

        // Create an expanded notification with a "Reply" button
        NotificationCompat.WearableExtender wearStyle = new NotificationCompat.WearableExtender();

        Intent wruIntent = BrirotoService.getServiceRequestIntent(provider.service, ticket);
        // The request code is the provider's counter after the base constructor advanced it, which
        // equals this notification's id plus one. FLAG_CANCEL_CURRENT replaces any earlier
        // matching pending intent.
        PendingIntent wruPendingIntent = PendingIntent.getService(provider.service, provider.nextNotificationId, wruIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Action.Builder wruAction = new NotificationCompat.Action.Builder(R.drawable.glogo_v2, provider.service.getString(R.string.reply_with_a_briroto), wruPendingIntent);
        wearStyle.addAction(wruAction.build());
        wearStyle.setBackground(BitmapFactory.decodeResource(provider.service.getResources(), R.drawable.bg_wru));
        // extend writes the wearable action and background into the builder, so it must run before
        // build.
        wearStyle.extend(notificationBuilder);

        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(provider.service);
        notificationMgr.notify(notificationId, notificationBuilder.build());
    }
}
