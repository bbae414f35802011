/*
 * Subscribed to each monitor dependency; the first change marks the monitor scheduled and posts
 * rescheduleTask, after delayMillis unless it is zero, and later changes before that run are
 * merged into it.
 */
package com.IXTENO.async;

final class MonitorInvalidator implements Observer
{
    final ObservableMonitor owner;
    MonitorInvalidator(ObservableMonitor monitor)
    {
        owner = monitor;
    }

    @Override
    public final void onChange() {
        if (!owner.scheduled) {
            owner.scheduled = true;
            if (owner.delayMillis == 0L) {
                owner.scheduler.execute(owner.rescheduleTask);
            } else {
                owner.scheduler.executeDelayed(owner.rescheduleTask,
                        owner.delayMillis);
            }
        }
    }
}
