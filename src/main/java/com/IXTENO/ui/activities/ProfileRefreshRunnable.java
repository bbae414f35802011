package com.IXTENO.ui.activities;

/**
 * Deferred work that shows the activity's emoticon picker when run.
 */
final class ProfileRefreshRunnable
    implements Runnable
{
    final ProfileActivity activity;

    ProfileRefreshRunnable(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        ProfileActivity.showEmoticonPicker(activity);
    }
}
