/*
 * Lets callers add and remove lifecycle callback objects.
 */
package com.IXTENO.ui.lifecycle;

public interface ActivityLifecycleRegistry {

    public abstract void addCallback(ActivityLifecycleCallbacks callback);

    public abstract void removeCallback(ActivityLifecycleCallbacks callback);

}
