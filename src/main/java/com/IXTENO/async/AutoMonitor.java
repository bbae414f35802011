package com.IXTENO.async;

import java.util.HashSet;
import java.util.Set;

// A monitor that stops itself once launchInAppUpgrade returns true.
public abstract class AutoMonitor extends ObservableMonitor 
{
    /**
     * Holds the monitors started by start(Condition) until their condition is met;
     * ConditionMonitor then removes itself. Observables hold their monitors weakly, so a monitor
     * that nothing else keeps while it waits is kept here.
     */
    protected static Set<AutoMonitor>activeMonitors = new HashSet<AutoMonitor>();
    
    protected abstract boolean launchInAppUpgrade();
    
    @Override
    protected final void evaluate() 
    {
        if (launchInAppUpgrade())
        {
            stop();
        }
    }

    public AutoMonitor()
    {
        // Uses the zero-delay constructor, so the condition is rechecked as soon as a dependency
        // changes.
        super((byte)0);
    }

    public static void start(Condition condition) 
    {
        AutoMonitor monitor = new ConditionMonitor(condition);
        AutoMonitor.activeMonitors.add(monitor);
        monitor.start();
    }    
}
