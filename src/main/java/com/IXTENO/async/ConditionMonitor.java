/*
 * Wraps a Condition as an AutoMonitor: once check returns true, the monitor removes itself from
 * activeMonitors and AutoMonitor.evaluate then stops it.
 */
package com.IXTENO.async;

final class ConditionMonitor extends AutoMonitor
{
    final Condition condition;
    ConditionMonitor(Condition condition)
    {
        super();
        this.condition = condition;
    }

    @Override
    public final boolean launchInAppUpgrade() 
    {
        if (this.condition.check())
        {
            activeMonitors.remove(this);
            return true;
        }
        return false;
    }
}
