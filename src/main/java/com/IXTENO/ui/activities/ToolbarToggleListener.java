/*
 * Shows or hides the comment list on each click and ties the hide timer to the list's visibility.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ToolbarToggleListener
    implements android.view.View.OnClickListener
{

    final GroupPictureCommentsActivity activity;

    ToolbarToggleListener(GroupPictureCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The timer is stopped while the list shows and restarted once
        // it is hidden.
        activity.commentList.setVisibility(activity.commentList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Visibility is read back after the toggle, so the GONE state of a hidden list is what
        // restarts the timer.
        if(activity.commentList.getVisibility() == View.VISIBLE)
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
