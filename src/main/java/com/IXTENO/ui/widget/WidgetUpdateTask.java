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

    /**
     * Builds all rows outside the lock, then swaps the views, ids and key map in one synchronized
     * block. This way the synchronized getters never see them out of step.
     */
    @Override
    protected final void evaluate()
    {
        BaseWidgetFactory basewidgetfactory = owner.factory;
        if (basewidgetfactory.isUpdatePaused())
        {
            BbmLog.logDebugMessage("WIDGET: update suppressed due to pending state");
        } else
        {
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist1 = new ArrayList();
            List list = (List)basewidgetfactory.listSource.getValue();
            HashMap hashmap = new HashMap();
            for (int i = 0; i < list.size(); i++)
            {
                Object obj = list.get(i);
                RemoteViews remoteviews = basewidgetfactory.createRemoteViews();
                basewidgetfactory.bindItem(remoteviews, obj);
                arraylist.add(remoteviews);
                Object obj1 = basewidgetfactory.keyOf(obj);
                Long long1 = (Long)basewidgetfactory.idByKey.get(obj1);
                if (long1 == null)
                {
                    // New key: first id from its hash that neither the previous mapping nor this update uses
                    long l = obj1.hashCode();
                    do
                        long1 = Long.valueOf(l++);
                    while (basewidgetfactory.idByKey.containsValue(long1) || hashmap.containsValue(long1));
                }
                // Ids for keys seen in the previous update are reused.
                arraylist1.add(long1);
                hashmap.put(obj1, long1);
            }

            boolean flag = false;
            synchronized (basewidgetfactory)
            {
                basewidgetfactory.idByKey = hashmap;
                basewidgetfactory.itemIds = arraylist1;
                // The host is notified only when the row list differs. Ids are replaced either
                // way.
                if (!ObjectEquality.areEqual(basewidgetfactory.views, arraylist))
                {
                    basewidgetfactory.views = arraylist;
                    flag = true;
                }
            }
            if (((Boolean)basewidgetfactory.getPendingState().getValue()).booleanValue())
                BbmLog.logDebugMessage("WIDGET: clearing pending flag");
            // Clears the pending flag on every update that is not paused.
            basewidgetfactory.getPendingState().set(Boolean.valueOf(false));
            if (flag)
                basewidgetfactory.onChange();
        }
    }

    final MonitorStartRunnable owner;
}
