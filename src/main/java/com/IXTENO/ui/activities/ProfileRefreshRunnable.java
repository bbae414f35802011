package com.IXTENO.ui.activities;

/**
 * Deferred work that calls access$3500 on the activity when run.
 */
final class ProfileRefreshRunnable
    implements Runnable
{
    final ProfileActivity activity;

    ProfileRefreshRunnable(ProfileActivity profileactivity)
    {
        super();
        activity = profileactivity;
    }

    @Override
    public final void run()
    {
        ProfileActivity.access$3500(activity);
    }
}
