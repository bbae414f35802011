/*
 * Runs a side effect, evaluate, under dependency tracking and re-runs it when any observable it
 * read changes. start evaluates at once. Each evaluation drops the old subscriptions, records the
 * observables read, and subscribes MonitorInvalidator to them while the monitor is active. A
 * change posts rescheduleTask on the scheduler, and the scheduled flag merges repeated changes
 * into one run. stop cancels any pending run and ends all subscriptions.
 */
package com.IXTENO.async;

import android.os.Handler;
import android.os.Looper;

import com.IXTENO.BbmLog;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.TaskScheduler;

import java.util.List;

/**
 * Observable monitors run a side effect whenever the observables it read
 * during its last evaluation change.
 */
public abstract class ObservableMonitor {
    private final Recomputable dependencyUpdater = new MonitorDependencyUpdater(this);
    /**
     * Null before the first evaluation and after stop; unsubscribeAll accepts null.
     */
    private List<Observable>dependencies = null;
    public boolean active = false;
    private final Observer observer = new MonitorInvalidator(this);
    final TaskScheduler scheduler;
    private final String name;
    final long delayMillis;
    final Runnable rescheduleTask;
    boolean scheduled;

    private ObservableMonitor(String name, TaskScheduler scheduler, long delayMillis) {
        this.scheduler = scheduler;
        this.name = name;
        this.delayMillis = delayMillis;
        this.rescheduleTask = new MonitorTask(this);
        this.scheduled = false;
    }

    public ObservableMonitor()
    {
        // Uses a handler on the calling thread's looper and waits 1000 ms after a change before
        // re-evaluating; the byte constructor re-evaluates with no delay.
        this("", new AppExecutor(new Handler(Looper.myLooper())), 1000L);
    }

    public ObservableMonitor(byte uiThreadByte)
    {
        this("", new AppExecutor(new Handler(Looper.myLooper())), 0L);
    }

    public final void start()
    {
        active = true;
        evaluateNow();
    }

    public final void runIfScheduled()
    {
        if (scheduled)
        {
            evaluateNow();
        }
    }
    
    @Override
    public String toString()
    {
        return "ObservableMonitor(" + this.name + ")";
    }

    public final void stop()
    {
        active = false;
        scheduled = false;
        scheduler.cancel(rescheduleTask);
        unsubscribeAll(dependencies);
        dependencies = null;
    }

    final void evaluateNow() {
        try
        {
            // Cancelling here keeps a pending task from running a second evaluation, for example
            // when runIfScheduled forces the run early.
            if (scheduled) {
                scheduler.cancel(rescheduleTask);
                scheduled = false;
            }

            unsubscribeAll(dependencies);

            // evaluate() is a method we want "tracked".
            List<Observable>newDependencies = ObserverTracker.collectDependencies(dependencyUpdater);

            // Only subscribe if the monitor is still active.
            if (active)
            {
                dependencies = newDependencies;
                for(Observable dep: dependencies)
                {
                    dep.addObserver(observer);
                }
            }
        }
        catch (Throwable th)
        {
            // Any throwable from evaluate is logged and ends the monitor instead of propagating to
            // the caller.
            BbmLog.logErrorWithException(th, "Throwable caught in this monitor, disposing of monitor and continuing normal behavior.", new Object[0]);
            stop();
        }
       
    }

    private void unsubscribeAll(List<Observable>dependencies)
    {
        if(dependencies != null)
        {
            for(Observable dep: dependencies)
            {
                dep.removeObserver(observer);
            }
        }
    }

    protected abstract void evaluate();
}
