/*
 * Serves the list rows of one home-screen app widget to the Android RemoteViewsService host, using
 * lists that WidgetUpdateTask rebuilds. Each update binds one RemoteViews per item of listSource
 * and gives each item's key a long id. It then swaps views, itemIds and idByKey in while holding
 * this object's lock, which is the same lock that getViewAt, getCount and getItemId take. When the
 * rows change, onChange asks AppWidgetManager to reload listViewId for widgetId, and the host
 * reads the new rows back through these getters. Subclasses supply the source, the row layout, the
 * binding and the key.
 */
package com.IXTENO.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Observer;
import com.IXTENO.async.Value;
import com.IXTENO.util.ObservableValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWidgetFactory<T, K>
    implements android.widget.RemoteViewsService.RemoteViewsFactory, Observer
{

    /**
     * Created on first use with the value true; WidgetUpdateTask sets it to false after every
     * update it applies.
     */
    ObservableValue<Boolean> getPendingState()
    {
        if (pendingState == null)
            pendingState = new PendingFlag(this, true);
        return pendingState;
    }

    public BaseWidgetFactory(Context context, int widgetId)
    {
        destroyed = false;
        views = new ArrayList();
        itemIds = new ArrayList();
        idByKey = new HashMap();
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.widgetId = widgetId;
        listViewId = R.id.chatslist;
        mainHandler.post(new MonitorStartRunnable(this));
    }

    @Override
    public void onCreate()
    {
        destroyed = false;
    }

    @Override
    public void onDataSetChanged()
    {
    }

    @Override
    public void onDestroy()
    {
        destroyed = true;
    }

    /**
     * A position past the cached rows gets a fresh, unbound row from createRemoteViews instead of
     * an exception.
     */
    @Override
    public final synchronized RemoteViews getViewAt(int position)
    {
        RemoteViews remoteviews;
        if (position < views.size())
            remoteviews = views.get(position);
        else
            remoteviews = createRemoteViews();
        return remoteviews;
    }

    @Override
    public synchronized int getCount()
    {
        return views.size();
    }

    @Override
    public synchronized long getItemId(int position)
    {
        long itemId;
        if (position < itemIds.size())
            itemId = itemIds.get(position).longValue();
        else
            itemId = -1L;
        return itemId;
    }

    /**
     * Ids stay stable because WidgetUpdateTask reuses the id already mapped to a key in idByKey.
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public final void onChange()
    {
        BbmLog.logDebugMessage((new StringBuilder()).append("WIDGET: notifyAppWidgetViewDataChanged ").append(widgetId).toString());
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetId, listViewId);
    }

    /**
     * While this returns true, WidgetUpdateTask leaves the cached rows and ids as they are.
     */
    protected boolean isUpdatePaused()
    {
        return false;
    }

    protected abstract void bindItem(RemoteViews remoteviews, T item);

    protected abstract Value<List<T>> createSource();

    protected abstract RemoteViews createRemoteViews();

    protected abstract K keyOf(T item);

    private final Context context;
    private boolean destroyed;
    Map<K, Long> idByKey;
    List<Long> itemIds;
    final int listViewId;
    Value<List<T>> listSource;
    private final Handler mainHandler;
    protected ObservableMonitor updateTask;
    private ObservableValue<Boolean> pendingState;
    List<RemoteViews> views;
    private final int widgetId;
}
