/*
 * Deferred task that asks the profile root layout to lay itself out again when run.
 */
package com.IXTENO.ui.activities;

final class ProfileLayoutRunnable
    implements Runnable
{
    final ProfileActivity activity;

    ProfileLayoutRunnable(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.rootLayout.requestLayout();
    }
}
