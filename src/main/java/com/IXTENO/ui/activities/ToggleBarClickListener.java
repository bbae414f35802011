package com.IXTENO.ui.activities;

import android.view.View;

final class ToggleBarClickListener
    implements android.view.View.OnClickListener
{

    final GroupPictureCommentsActivity activity;

    ToggleBarClickListener(GroupPictureCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The hide timer restarts only when the footer is being shown, so a
        // shown footer can hide again later.
        if(activity.footerActionBar.getVisibility() == View.VISIBLE)
        {
            GroupPictureCommentsActivity.setControlsVisible(activity, false);
            return;
        } else
        {
            GroupPictureCommentsActivity.setControlsVisible(activity, true);
            activity.restartHideTimer();
            return;
        }
    }
}
