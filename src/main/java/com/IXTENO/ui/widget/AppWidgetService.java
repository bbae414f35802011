/*
 * Supplies widget collections with one ChatWidgetFactory per widget id and context. Factories are
 * reused from a static map with softly referenced values, so the garbage collector may drop them
 * under memory pressure, and they are rebuilt on the next request.
 */
package com.IXTENO.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.IXTENO.BbmLog;

import java.util.Map;

public final class AppWidgetService extends RemoteViewsService {
    private static final Map<WidgetFactoryKey, ChatWidgetFactory> factories = com.google.common.cache.CacheBuilder.newBuilder().softValues().<WidgetFactoryKey, ChatWidgetFactory>build().asMap();

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A missing extra yields id -1, which still gets its own factory.
        int widgetId = intent.getIntExtra("appWidgetId", -1);
        return getOrCreateFactory(getApplicationContext(), widgetId);
    }

    public static ChatWidgetFactory getOrCreateFactory(Context context, int id) {
        // Holding the map's lock makes the lookup and the put one step, so two callers can't build
        // two factories for the same key.
        synchronized (factories) {
            WidgetFactoryKey key = new WidgetFactoryKey(id, context);
            ChatWidgetFactory factory = factories.get(key);
            if (factory == null) {
                BbmLog.logDebugMessage("WIDGET: Created new ChatRemoteViewsFactory for widget " + id);
                factory = new ChatWidgetFactory(context, id);
                factories.put(key, factory);
            }
            return factory;
        }
    }
}
