package com.IXTENO.ui.activities;

final class ProfileLoadTask extends com.IXTENO.async.ObservableMonitor
{
    final ProfileActivity activity;

    ProfileLoadTask(ProfileActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        // The profile is stored on the activity first, then passed to refreshProfileViews.
        activity.profile = activity.getUserProfile();
        ProfileActivity.refreshProfileViews(activity, activity.profile);
    }
}
