package com.briroto.android.hal;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.lib.json.JsonSerializer;
import com.briroto.android.ui.GNotificationProvider;
import com.briroto.android.ui.NotificationProvider;

/**
 * The library's service. While the library runs, _briroto holds it (the library sets it on start
 * and clears it on stop). The service answers the intents of the library's notifications: a tap
 * on a notification is passed on to the app as the broadcast ACTION_NOTIFICATION, and an arrived
 * notification's actions (a JSON object with GLYMPSE_ACTION "expire" or "clear", the ticket id
 * "tid" and the notification id "nid") expire the ticket or only clear the notification.
 */
public class BrirotoService extends Service
{
    public static final String ACTION_STARTED = "com.briroto.android.hal.service.STARTED";
    public static final String ACTION_NOTIFICATION = "com.briroto.android.hal.service.NOTIFICATION";
    public static final String ACTION_REQUEST = "com.briroto.android.hal.service.REQUEST";
    public static final String EXTRA_TICKET_ID = "ticket_id";

    public static volatile GBriroto _briroto = null;

    private static boolean _ongoingInForeground = false;

    /** Handed the service and the running library on create, and released on destroy. */
    private final GNotificationProvider _notificationProvider = new NotificationProvider();

    /**
     * The intent that a notification sends to the service when tapped.
     */
    public static Intent getServiceNotificationIntent(Context context)
    {
        Intent intent = new Intent(context, BrirotoService.class);
        intent.setAction(ACTION_NOTIFICATION);
        return intent;
    }

    /**
     * The intent that a request notification sends: it names the requested ticket.
     */
    public static Intent getServiceRequestIntent(Context context, GTicket ticket)
    {
        Intent intent = new Intent(context, BrirotoService.class);
        intent.setAction(ACTION_REQUEST);
        intent.putExtra(EXTRA_TICKET_ID, ticket.getId());
        return intent;
    }

    /**
     * False: the ongoing notification is shown only while the app is in the background.
     */
    public static boolean areOngoingNotificationsEnabledInForeground()
    {
        return _ongoingInForeground;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Intent started = new Intent(ACTION_STARTED);
        started.setPackage(getPackageName());
        sendBroadcast(started);
        if (null != _briroto)
        {
            _notificationProvider.serviceStarted(this, _briroto);
        }
    }

    @Override
    public void onDestroy()
    {
        _notificationProvider.serviceStopped();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String action = (null == intent) ? null : intent.getAction();
        if (ACTION_NOTIFICATION.equals(action) || ACTION_REQUEST.equals(action))
        {
            Intent tapped = new Intent(ACTION_NOTIFICATION);
            tapped.setPackage(getPackageName());
            if (intent.hasExtra(EXTRA_TICKET_ID))
            {
                tapped.putExtra(EXTRA_TICKET_ID, intent.getStringExtra(EXTRA_TICKET_ID));
            }
            sendBroadcast(tapped);
        }
        else if (null != action && action.startsWith("{"))
        {
            handleNotificationAction(action);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void handleNotificationAction(String action)
    {
        GPrimitive json = JsonSerializer.toPrimitive(action);
        if (null == json)
        {
            return;
        }
        String command = json.getString("GLYMPSE_ACTION");
        String ticketId = json.getString("tid");
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int)json.getLong("nid"));
        GBriroto briroto = _briroto;
        if ("expire".equals(command) && null != briroto && null != ticketId)
        {
            for (GTicket ticket : briroto.getHistoryManager().getTickets())
            {
                if (ticketId.equals(ticket.getId()))
                {
                    ticket.expire();
                }
            }
        }
    }
}
