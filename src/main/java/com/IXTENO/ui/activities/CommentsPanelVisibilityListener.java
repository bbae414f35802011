package com.IXTENO.ui.activities;

final class CommentsPanelVisibilityListener
    implements com.IXTENO.ui.ToggleListener
{

    final GroupPictureCommentsActivity activity;

    CommentsPanelVisibilityListener(GroupPictureCommentsActivity grouppicturecommentsactivity)
    {
        activity = grouppicturecommentsactivity;
    }

    @Override
    public final void onToggled(boolean on)
    {
        // When on is true, the hide timer stops and the sliding menu stops intercepting touches.
        // When false, both are undone and the timer restarts.
        if(on)
        {
            activity.stopHideTimer();
            GroupPictureCommentsActivity.setFooterVisible(activity, false);
            activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
            return;
        } else
        {
            GroupPictureCommentsActivity.setFooterVisible(activity, true);
            activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(true);
            activity.restartHideTimer();
            return;
        }
    }
}
