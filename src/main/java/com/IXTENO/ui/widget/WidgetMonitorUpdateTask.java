package com.IXTENO.ui.widget;

import com.IXTENO.async.ObservableMonitor;

/**
 * Sets the chat widgets up when the service starts it.
 */
public final class WidgetMonitorUpdateTask extends ObservableMonitor {

    private final WidgetMonitor monitor;

    public WidgetMonitorUpdateTask(WidgetMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    protected void evaluate() {
        monitor.updateWidgets();
    }
}
