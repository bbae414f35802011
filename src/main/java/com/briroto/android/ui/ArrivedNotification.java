/*
 * Posts a one-time notification when a ticket arrives. Tapping it sends an expire action to
 * BrirotoService and dismissing it sends a clear action; each action string carries the ticket id
 * and this notification's id. The object registers itself as a listener on the ticket. When the
 * ticket reports event 4 with bit 2 set, it stops listening and cancels its own notification.
 */
package com.briroto.android.ui;

import android.app.Notification;
import android.content.Intent;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.R;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.Debug;

class ArrivedNotification extends BaseNotification implements GEventListener
{
    final NotificationProvider provider;

    ArrivedNotification(NotificationProvider np, GTicket ticket, long when)
    {
        super(np);

        provider = np;
        // Any failure while building or posting is logged and swallowed, so creating this object
        // never throws. A ticket with an empty id posts nothing, but the base constructor has
        // already used up one notification id.
        try
        {
            // Keep track of ticket changes
            String ticketId = ticket.getId();
            if (!Helpers.isEmpty(ticketId))
            {
                ticket.addListener(this);

                tickerText = provider.service.getText(R.string.arrived_at_destination);
                icon = provider.resourceGateway.getDrawable(10);
                this.when = when;
                flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                defaults |= DEFAULT_LIGHTS;

                Intent expire = new Intent(provider.service, BrirotoService.class);
                expire.setAction("{\"GLYMPSE_ACTION\":\"expire\",\"tid\":\"" + ticketId + "\",\"nid\":" + notificationId + "}");
                contentIntent = NotificationProvider.createPendingServiceIntent(provider.service, expire, NotificationProvider.REQUEST_CODE_ARRIVED);

                Intent clear = new Intent(provider.service, BrirotoService.class);
                clear.setAction("{\"GLYMPSE_ACTION\":\"clear\",\"tid\":\"" + ticketId + "\",\"nid\":" + notificationId + "}");
                deleteIntent = NotificationProvider.createPendingServiceIntent(provider.service, clear, NotificationProvider.REQUEST_CODE_ARRIVED);

                // contentIntent has to be assigned before this call, because updateContent hands
                // it to setLatestEventInfo.
                updateContent((String) tickerText, provider.service.getString(R.string.click_to_expire));

                // Android reads the pattern as alternating off and on times in milliseconds: no
                // delay, then four 50 ms pulses separated by gaps of 30, 70 and 30 ms.
                vibrate = new long[] {
                    0, 50,
                    30, 50,
                    70, 50,
                    30, 50
                };

                provider.getNotificationManager().notify(notificationId, (BaseNotification)this);
            }
        }
        catch (Exception ex)
        {
            Debug.ex(ex, false);
        }
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int eventId, int flags, Object extra)
    {
        if (4 == eventId)
        {
            if (0 != (flags & 2))
            {
                try
                {
                    GTicket ticket = (GTicket) extra;
                    // The listener is removed before the notification is cancelled, so later
                    // ticket events do not reach it. If extra is not a GTicket, the cast fails and
                    // the notification stays.
                    ticket.removeListener(this);
                    remove();
                }
                catch (Throwable t)
                {
                }
            }
        }
    }
}
