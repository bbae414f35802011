package com.IXTENO.ui.activities;

import android.view.View;

final class ToolbarToggleListener
    implements android.view.View.OnClickListener
{

    final GroupPictureCommentsActivity activity;

    ToolbarToggleListener(GroupPictureCommentsActivity grouppicturecommentsactivity)
    {
        activity = grouppicturecommentsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // 0 is VISIBLE and 8 is GONE. The timer is stopped while the list shows and restarted once
        // it is hidden.
        activity.commentList.setVisibility(activity.commentList.getVisibility() == 0 ? 8 : 0);
        if(activity.commentList.getVisibility() == 0)
        {
            activity.stopHideTimer();
            return;
        } else
        {
            activity.restartHideTimer();
            return;
        }
    }
}
