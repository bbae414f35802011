package com.IXTENO.ui.activities;

import android.view.View;

final class ToggleBarClickListener
    implements android.view.View.OnClickListener
{

    final GroupPictureCommentsActivity activity;

    ToggleBarClickListener(GroupPictureCommentsActivity grouppicturecommentsactivity)
    {
        activity = grouppicturecommentsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // 0 is View.VISIBLE. The hide timer restarts only when the footer is being shown, so a
        // shown footer can hide again later.
        if(activity.footerActionBar.getVisibility() == 0)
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
