package com.IXTENO.analytics;

import android.app.Application;

/**
 * Holds the application and the callbacks that time the login activity.
 */
public final class ApplicationTracker
{
    /** Reference to an instance of application */
    public Application application;

    /** Callbacks for timing the login activity */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks  = new LoginActivityCallbacks(this);

    public ApplicationTracker(final Application application)
    {
        this.application = application;
    }
}
