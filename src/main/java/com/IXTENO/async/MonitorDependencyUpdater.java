/*
 * Lets ObserverTracker.collectDependencies run the monitor's evaluate, so the observables read
 * there become its dependencies.
 */
package com.IXTENO.async;

final class MonitorDependencyUpdater implements Recomputable
{
    final ObservableMonitor owner;
    MonitorDependencyUpdater(ObservableMonitor monitor)
    {
        owner = monitor;
    }

    @Override
    public final void run() {
        owner.evaluate();
    }
}
