/*
 * Runnable posted by ConnectionCheckTask that calls the activity's onShowDialog with a null view
 * on the thread that runs it.
 */
package com.IXTENO.ui.activities;

final class ReconnectRunnable implements Runnable
{
    final ConnectionCheckTask task;
    
    ReconnectRunnable(ConnectionCheckTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        android.view.View value = null;
        this.task.activity.onShowDialog(value);
    }
}
