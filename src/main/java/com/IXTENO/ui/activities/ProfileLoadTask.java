package com.IXTENO.ui.activities;

final class ProfileLoadTask extends com.IXTENO.async.ObservableMonitor
{
    final ProfileActivity activity;

    ProfileLoadTask(ProfileActivity profileactivity)
    {
        super((byte)0);
        activity = profileactivity;
    }

    @Override
    protected final void evaluate()
    {
        // The profile is stored on the activity first, then passed to refreshProfileViews.
        activity.profile = activity.getUserProfile();
        ProfileActivity.refreshProfileViews(activity, activity.profile);
    }
}
