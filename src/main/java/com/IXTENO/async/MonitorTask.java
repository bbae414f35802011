/*
 * Clears scheduled before evaluating, so evaluateNow does not cancel this task itself, and then
 * re-runs the monitor.
 */
package com.IXTENO.async;

final class MonitorTask implements Runnable
{
    final ObservableMonitor owner;
    MonitorTask(ObservableMonitor monitor)
    {
        owner = monitor;
    }

    @Override
    public final void run() {
        owner.scheduled = false;
        owner.evaluateNow();
    }
}
