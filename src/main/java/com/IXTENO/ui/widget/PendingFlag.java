/*
 * Observable Boolean holding a widget factory's pending state, with a reference back to that
 * factory.
 */
package com.IXTENO.ui.widget;

import com.IXTENO.util.ObservableValue;

final class PendingFlag extends ObservableValue<Boolean>
{

    PendingFlag(BaseWidgetFactory basewidgetfactory, Boolean boolean1)
    {
        super(boolean1);
        owner = basewidgetfactory;
    }

    final BaseWidgetFactory owner;
}
