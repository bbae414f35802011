/*
 * Hooks an ActivityLogger into the application's activity lifecycle callbacks as soon as the
 * registrar is constructed, with no way shown to unregister it.
 */
package com.IXTENO;

import android.app.Application;

public final class ActivityLifecycleRegistrar
{
	private final Application application;

    private final Application.ActivityLifecycleCallbacks callbacks;

    public ActivityLifecycleRegistrar(Application app) {
    	this.callbacks = new ActivityLogger(this);
    	
    	this.application = app;
    	this.application.registerActivityLifecycleCallbacks(callbacks);
    }
}
