/*
 * Lifecycle callbacks that time how long LoginActivity stays in the foreground. A resume starts
 * the TimeInLogin timer on the event tracker, and a pause stops it. Every other callback is an
 * empty method that the interface requires.
 */
package com.IXTENO.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.IXTENO.Alaska;
import com.garrobex.ids.LoginActivity;

final class LoginActivityCallbacks implements Application.ActivityLifecycleCallbacks
{
    final ApplicationTracker tracker;

    LoginActivityCallbacks(final ApplicationTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle)
    {
    }

    @Override
    public final void onActivityStarted(final Activity activity)
    {
    }

    // Start timing while the login activity is in the foreground
    @Override
    public final void onActivityResumed(final Activity activity)
    {
        // Exact class equality, so a subclass of LoginActivity is not timed.
        if (LoginActivity.class.equals(activity.getClass()))
        {
            Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInLogin);
        }
    }

    // Stop timing when the login activity leaves the foreground
    @Override
    public final void onActivityPaused(final Activity activity)
    {
        // Pausing stops the timer, so time spent behind another activity is not counted.
        if (LoginActivity.class.equals(activity.getClass()))
        {
            Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInLogin);
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity)
    {
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle)
    {
    }

    @Override
    public final void onActivityDestroyed(final Activity activity)
    {
    }
}
