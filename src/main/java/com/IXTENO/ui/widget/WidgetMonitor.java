package com.IXTENO.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;

/**
 * Sets up the home screen chat widgets while the service runs. Each widget's list is filled by
 * AppWidgetService, and a tap on a row opens TapOnWidgetActivity with the row's extras. The set up
 * runs when the update task starts and again on each "com.IXTENO.action.UPDATE_WIDGET" broadcast,
 * which BbmAppWidgetProvider sends when the system asks for an update. The service registers
 * receiver for that action and unregisters it when it stops.
 */
public final class WidgetMonitor {

    public final Context context;

    /** Sets the widgets up again on each update broadcast. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWidgets();
        }
    };

    /** Sets the widgets up once started; null while unregistered. */
    public ObservableMonitor updateTask;

    /** The ids of the widgets set up last; null before the first set up and after the service stops. */
    public int[] widgets;

    public WidgetMonitor(Context context) {
        this.context = context;
    }

    /**
     * Stops the update task, if one runs.
     */
    public void unregister() {
        if (updateTask != null) {
            updateTask.stop();
            updateTask = null;
        }
    }

    /**
     * Points every chat widget on the home screen at its list service and its tap activity.
     */
    void updateWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, BbmAppWidgetProvider.class));
        BbmLog.logDebugMessage("Widget Monitor - updating " + ids.length + " widgets");
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The rows' fill-in intents have to be merged into the template.
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        for (int id : ids) {
            Intent service = new Intent(context, AppWidgetService.class);
            service.putExtra("appWidgetId", id);
            // The data keeps the intents of different widgets apart, so each gets its own factory.
            service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_chats);
            views.setRemoteAdapter(R.id.chatslist, service);
            Intent tap = new Intent(context, TapOnWidgetActivity.class);
            views.setPendingIntentTemplate(R.id.chatslist, PendingIntent.getActivity(context, id, tap, flags));
            manager.updateAppWidget(id, views);
        }
        widgets = ids;
    }
}
