package com.IXTENO.ui.widget;

/**
 * Posted to the main looper by BaseWidgetFactory's constructor. It builds the factory's list
 * source and starts the WidgetUpdateTask that rebuilds the rows whenever that list changes.
 */
final class MonitorStartRunnable implements Runnable
{

    final BaseWidgetFactory factory;

    MonitorStartRunnable(BaseWidgetFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public final void run()
    {
        factory.listSource = factory.createSource();
        factory.updateTask = new WidgetUpdateTask(this);
        factory.updateTask.start();
    }
}
