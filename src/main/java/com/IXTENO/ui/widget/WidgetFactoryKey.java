/*
 * Key for the widget factory map. Two keys are equal when their widget ids match and their
 * contexts are equal or both null. hashCode mixes the same two fields, so equal keys hash alike.
 */
package com.IXTENO.ui.widget;

import android.content.Context;

final class WidgetFactoryKey {

    public WidgetFactoryKey(int widgetId, Context context) {
        this.widgetId = widgetId;
        this.context = context;
    }

    /**
     * These fields can be reassigned, but changing them while a key is in a map would make lookups
     * miss it.
     */
    int widgetId;
    Context context;

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: a null context contributes 0, so the hash is 31*(31*1+0)+id, that is 961+id.
        result = prime * result + ((context == null) ? 0 : context.hashCode());
        result = prime * result + widgetId;
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof WidgetFactoryKey)) {
            return false;
        }
        WidgetFactoryKey other = (WidgetFactoryKey) obj;
        if (context == null) {
            if (other.context != null) {
                return false;
            }
        } else if (!context.equals(other.context)) {
            return false;
        }
        if (widgetId != other.widgetId) {
            return false;
        }
        return true;
    }

}
