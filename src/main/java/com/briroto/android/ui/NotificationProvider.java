/*
 * Keeps the status-bar notifications in step with the service and its events. serviceStarted
 * stores the service and briroto objects and registers this provider as a listener on briroto, on
 * every history ticket, and on the network and battery managers. eventsOccurred then routes events
 * to the ongoing notification or to the single kept ticket-received, group-invite and request
 * notifications. Arrived notifications are created per ticket and are not kept. serviceStopped
 * undoes the registrations and removes the notifications.
 */
package com.briroto.android.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.briroto.android.api.GBatteryManager;
import com.briroto.android.api.GConfig;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GHistoryManager;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.hal.GResourceGateway;
import com.briroto.android.lib.Debug;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.GEP;

public class NotificationProvider implements GEventListener, GNotificationProvider
{
    Service service;
    GResourceGateway resourceGateway;
    GBriroto briroto;

    static final int REQUEST_CODE_ONGOING = 0;
    static final int REQUEST_CODE_TICKET_RECEIVED = 1;
    static final int REQUEST_CODE_GROUP_INVITE = 2;
    static final int REQUEST_CODE_REQUEST_RECEIVED = 3;
    static final int REQUEST_CODE_ARRIVED = 4;

    private NotificationManager notificationManager = null;
    /**
     * Shared counter that BaseNotification's constructor reads and advances, so each new
     * notification takes the current value.
     */
    int nextNotificationId;
    OngoingNotification ongoingNotification = null;
    private TicketReceivedNotification ticketReceivedNotification;
    private GroupInviteNotification groupInviteNotification;
    private RequestNotification requestNotification;

    public NotificationProvider()
    {
        // Seeded from seconds since the epoch, masked to 30 bits. The id therefore starts
        // non-negative and at most 1073741823, leaving room to increment before int overflow.
        nextNotificationId = (int)(System.currentTimeMillis() / 1000) & 0x3FFFFFFF;
    }

    public NotificationManager getNotificationManager()
    {
        // Looked up lazily from the service, so serviceStarted must have run first. Once cached,
        // it stays usable after service is set back to null.
        if (notificationManager == null)
        {
            notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    @Override
    public void serviceStarted(Service service, GBriroto briroto)
    {
        this.service = service;
        this.briroto = briroto;

        // Throws ClassCastException unless briroto is a GBrirotoPrivate.
        this.resourceGateway = ((GBrirotoPrivate)briroto).getContextHolder().getResourceGateway();

        this.briroto.addListener(this);

        // Tickets already in history are subscribed here; tickets added later are subscribed in
        // eventsOccurred.
        GHistoryManager historyManager = briroto.getHistoryManager();
        if (null != historyManager)
        {
            for (GTicket ticket : historyManager.getTickets())
            {
                ticket.addListener(this);
            }
        }

        GNetworkManager networkManager = briroto.getNetworkManager();
        if (null != networkManager)
        {
            networkManager.addListener(this);
        }

        GBatteryManager batteryManager = briroto.getBatteryManager();
        if (null != batteryManager)
        {
            batteryManager.addListener(this);
        }
    }

    @Override
    public void serviceStopped()
    {
        if (null != ongoingNotification)
        {
            ongoingNotification.cancelCountdown();
        }

        if (null != briroto)
        {
            GNetworkManager networkManager = briroto.getNetworkManager();
            if (null != networkManager)
            {
                networkManager.removeListener(this);
            }

            GBatteryManager batteryManager = briroto.getBatteryManager();
            if (null != batteryManager)
            {
                batteryManager.removeListener(this);
            }

            GHistoryManager historyManager = briroto.getHistoryManager();
            if (null != historyManager)
            {
                for (GTicket ticket : historyManager.getTickets())
                {
                    ticket.removeListener(this);
                }
            }

            briroto.removeListener(this);
            briroto = null;
        }

        // Zero counts remove the ticket-received, group-invite and request notifications. These
        // calls run before service is cleared, because cancelling may still need the service to
        // fetch the manager.
        updateTicketReceivedState(0);
        updateGroupInviteState(0);
        updateRequestState(0);
        if (null != ongoingNotification)
        {
            // removeNotificationById also sets ongoingNotification to null, so the next start
            // creates a fresh one.
            removeNotificationById(ongoingNotification.notificationId);
        }

        service = null;
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int code, Object extra)
    {
        // Each else-if chain acts only on the first matching bit, in the order written. For
        // example, type 4 with code 0x11 triggers one update, not two.
        if (1 == type)
        {
            if ((code & 0x200000) != 0)
            {
                // The 0x200000 bit is checked before 0x20000, so a code with both set only creates
                // an arrived notification.
                GTicket ticket = (GTicket)extra;
                addTicketArrivedEvent(ticket);
            }
            else if ((code & 0x20000) != 0)
            {
                GTicket ticket = (GTicket)extra;
                ticket.addListener(this);
                // An added ticket refreshes the ongoing notification only once history is synced
                // and the ticket is active; otherwise it is just subscribed.
                if (briroto.getHistoryManager().isSynced() && ticket.isActive())
                {
                    updateOngoingNotification();
                }
            }
            else if ((code & 0x40000) != 0)
            {
                GTicket ticket = (GTicket)extra;
                ticket.removeListener(this);
                updateOngoingNotification();
            }
            else if ((code & 0x80) != 0)
            {
                updateOngoingNotification();
            }
        }
        else if (GEP.LISTENER_PLATFORM == type)
        {
            if ((code & GEP.PLATFORM_STATE_CHANGED) != 0)
            {
                updateOngoingNotification();
            }
        }
        else if (4 == type)
        {
            if ((code & 1) != 0)
            {
                updateOngoingNotification();
            }
            else if ((code & 0x10) != 0)
            {
                updateOngoingNotification();
            }
            else if ((code & 2) != 0)
            {
                updateOngoingNotification();
            }
            else if ((code & 0x4000) != 0)
            {
                updateOngoingNotification();
            }
        }
        else if (5 == type)
        {
            if ((code & 3) != 0)
            {
                onNetworkChanged();
            }
        }
        else if (6 == type)
        {
            onBatteryChanged();
        }
        else if (131074 == type)
        {
            // Two independent chains follow. The first reads a GUserTicket from extra (bit 0x40
            // before 0x80). The second treats extra as a Long count (bits 1, 2, 4 and 0x20, in
            // that order).
            if ((code & 0x40) != 0)
            {
                GUserTicket userTicket = (GUserTicket)extra;
                showRequestReceived(userTicket);
            }
            else if ((code & 0x80) != 0)
            {
                GUserTicket userTicket = (GUserTicket)extra;
                showTicketReceived(userTicket);
            }

            if ((code & 1) != 0)
            {
                long count = (Long)extra;
                updateTicketReceivedState((int) count);
            }
            else if ((code & 2) != 0)
            {
                long count = (Long)extra;
                updateGroupInviteState((int) count);
            }
            else if ((code & 4) != 0)
            {
                long count = (Long)extra;
                updateRequestState((int) count);
            }
            else if ((code & 0x20) != 0)
            {
                // For bit 0x20, the long value is the id of the notification to remove, narrowed
                // to int.
                long count = (Long)extra;
                removeNotificationById((int) count);
            }
        }
    }

    private void onBatteryChanged()
    {
        if (null != ongoingNotification)
        {
            ongoingNotification.refreshBatteryWarning();
        }
    }

    private void onNetworkChanged()
    {
        if (null != ongoingNotification)
        {
            ongoingNotification.refreshNetworkWarning();
        }
    }

    private void updateOngoingNotification()
    {
        // Created on the first event that needs it and reused until it is removed by id.
        if (null == ongoingNotification)
        {
            ongoingNotification = new OngoingNotification(this);
        }

        ongoingNotification.update();
    }

    public void addTicketArrivedEvent(GTicket ticket)
    {
        if (null != briroto)
        {
            GConfig config = briroto.getConfig();
            // Fires only when the provider is started and the expire-on-arrival setting is 1. The
            // new object is not stored, because it posts itself and listens to its own ticket.
            if (null != config && 1 == config.getExpireOnArrival())
            {
                long when = System.currentTimeMillis();
                new ArrivedNotification(this, ticket, when);
            }
        }
    }

    private void showTicketReceived(GUserTicket userTicket)
    {
        // At most one ticket-received notification is kept: the previous one is cancelled before
        // the new one replaces it. Request notifications follow the same rule below.
        if (null != ticketReceivedNotification)
        {
            ticketReceivedNotification.remove();
        }

        ticketReceivedNotification = new TicketReceivedNotification(this, userTicket);
    }

    private void showRequestReceived(GUserTicket userTicket)
    {
        if (null != requestNotification)
        {
            requestNotification.remove();
        }

        requestNotification = new RequestNotification(this, userTicket);
    }

    private void updateTicketReceivedState(int count)
    {
        boolean showTicketReceivedNotification = (count > 0);

        // Only removes. A positive count leaves an existing notification alone, since these
        // notifications are created from user-ticket events; group invites, by contrast, are
        // created here when the count turns positive.
        if (!showTicketReceivedNotification && (null != ticketReceivedNotification))
        {
            ticketReceivedNotification.remove();
            ticketReceivedNotification = null;
        }
    }

    private void updateGroupInviteState(int count)
    {
        boolean showGroupInviteNotification = (count > 0);

        if (showGroupInviteNotification && null == groupInviteNotification)
        {
            groupInviteNotification = new GroupInviteNotification(this);
        }
        else if (!showGroupInviteNotification && (null != groupInviteNotification))
        {
            groupInviteNotification.remove();
            groupInviteNotification = null;
        }
    }

    private void updateRequestState(int count)
    {
        boolean showRequestNotification = (count > 0);

        if (!showRequestNotification && (null != requestNotification))
        {
            requestNotification.remove();
            requestNotification = null;
        }
    }

    private void removeNotificationById(int id) {
        Debug.log(1, "Removing Notification");
        // Compares the id with each kept notification in turn and clears the field that matched.
        // An unknown id is logged but changes nothing.
        if (null != ongoingNotification && id == ongoingNotification.notificationId) {
            ongoingNotification.remove();
            ongoingNotification = null;
        }
        else if (null != groupInviteNotification && id == groupInviteNotification.notificationId) {
            groupInviteNotification.remove();
            groupInviteNotification = null;
        }
        else if (null != ticketReceivedNotification && id == ticketReceivedNotification.notificationId) {
            ticketReceivedNotification.remove();
            ticketReceivedNotification = null;
        }
        else if (null != requestNotification && id == requestNotification.notificationId) {
            requestNotification.remove();
            requestNotification = null;
        }
    }

    protected int getCountDrawable(int count)
    {
        // Clamps the count to a drawable index from 0 to 9: 12 gives 9, 3 gives 3, and 0 or a
        // negative count gives 0.
        return count >= 9 ? resourceGateway.getDrawable(9) :
                count >= 8 ? resourceGateway.getDrawable(8) :
                count >= 7 ? resourceGateway.getDrawable(7) :
                count >= 6 ? resourceGateway.getDrawable(6) :
                count >= 5 ? resourceGateway.getDrawable(5) :
                count >= 4 ? resourceGateway.getDrawable(4) :
                count >= 3 ? resourceGateway.getDrawable(3) :
                count >= 2 ? resourceGateway.getDrawable(2) :
                count > 0 ? resourceGateway.getDrawable(1) :
                resourceGateway.getDrawable(0);
    }

    public static PendingIntent createPendingServiceIntent(Context context, Intent intent, int requestCode)
    {
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // On SDK versions above JELLY_BEAN_MR2, the returned pending intent is cancelled and
        // requested again with the same flags, so callers receive a newly created one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            pendingIntent.cancel();
            pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        return pendingIntent;
    }
}
