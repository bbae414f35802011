/*
 * Turns the system's widget update broadcast into the app's own UPDATE_WIDGET broadcast. A null
 * context or intent is ignored.
 */
package com.IXTENO.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class BbmAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }

        // Any other action gets no handling here, since onReceive does not call the superclass.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            context.sendBroadcast(new Intent("com.IXTENO.action.UPDATE_WIDGET"));
        }
    }
}
