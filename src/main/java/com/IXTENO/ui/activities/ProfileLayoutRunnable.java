package com.IXTENO.ui.activities;

/**
 * Deferred request for a new layout pass of the profile root layout.
 */
final class ProfileLayoutRunnable
    implements Runnable
{
    final ProfileActivity activity;

    ProfileLayoutRunnable(ProfileActivity profileactivity)
    {
        super();
        activity = profileactivity;
    }

    @Override
    public final void run()
    {
        activity.rootLayout.requestLayout();
    }
}
