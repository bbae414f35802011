/*
 * Rebuilds a widget factory's rows unless the factory reports its update as paused. Each item from
 * listSource is bound into a new RemoteViews, and its key gets a long id, reused from the previous
 * mapping when the key was seen before. The new rows, ids and mapping replace the factory's under
 * its lock, so keys missing from this update lose their ids. The pending flag is then cleared, and
 * onChange notifies the host only when the rows differ.
 */
package com.IXTENO.ui.widget;

import android.widget.RemoteViews;

import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ObjectEquality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class WidgetUpdateTask extends ObservableMonitor
{

    WidgetUpdateTask(MonitorStartRunnable starter)
    {
        super();
        owner = starter;
    }

    @Override
    protected final void evaluate()
    {
        BaseWidgetFactory factory = owner.factory;
        if (factory.isUpdatePaused())
        {
            BbmLog.logDebugMessage("WIDGET: update suppressed due to pending state");
        } else
        {
            ArrayList rows = new ArrayList();
            ArrayList ids = new ArrayList();
            List items = (List)factory.listSource.getValue();
            HashMap keyIds = new HashMap();
            for (int i = 0; i < items.size(); i++)
            {
                Object item = items.get(i);
                RemoteViews remoteviews = factory.createRemoteViews();
                factory.bindItem(remoteviews, item);
                rows.add(remoteviews);
                Object key = factory.keyOf(item);
                Long id = (Long)factory.idByKey.get(key);
                if (id == null)
                {
                    // New key: first id from its hash that neither the previous mapping nor this update uses
                    long candidate = key.hashCode();
                    // Example: if another key already holds hash 42, then 42 is taken, so 43 is
                    // tried next and used if it is free.
                    do
                        id = Long.valueOf(candidate++);
                    while (factory.idByKey.containsValue(id) || keyIds.containsValue(id));
                }
                ids.add(id);
                keyIds.put(key, id);
            }

            boolean changed = false;
            // This is the same lock the factory's synchronized getters take.
            synchronized (factory)
            {
                factory.idByKey = keyIds;
                factory.itemIds = ids;
                if (!ObjectEquality.areEqual(factory.views, rows))
                {
                    factory.views = rows;
                    changed = true;
                }
            }
            if (((Boolean)factory.getPendingState().getValue()).booleanValue())
                BbmLog.logDebugMessage("WIDGET: clearing pending flag");
            // Cleared after every applied update, whether the rows changed or not.
            factory.getPendingState().set(Boolean.valueOf(false));
            if (changed)
                factory.onChange();
        }
    }

    final MonitorStartRunnable owner;
}
