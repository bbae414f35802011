package com.IXTENO.ui.widget;

import com.IXTENO.async.ObservableMonitor;

/**
 * Sets the chat widgets up when the service starts it.
 */
public final class WidgetUpdateTask2 extends ObservableMonitor {

    private final WidgetMonitor monitor;

    public WidgetUpdateTask2(WidgetMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    protected void evaluate() {
        monitor.updateWidgets();
    }
}
