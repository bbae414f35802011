/*
 * Opens or closes the category list when the options container is clicked, flipping its activated
 * state and playing the matching arrow animation.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class CategoryToggleClickListener
    implements android.view.View.OnClickListener
{

    final NewChannelCategoryActivity activity;

    CategoryToggleClickListener(NewChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mCategoryOnClickListener onClick", NewChannelCategoryActivity.class);
        // Clicks from any other view are logged and otherwise ignored.
        if(view != activity.optionsContainer)
        {
            return;
        }
        // The activated state records whether the list is open.
        if(activity.optionsContainer.isActivated())
        {
            // Closing leaves the same state that CategoryItemClickListener leaves after a pick:
            // not activated, list gone and collapse animation played.
            activity.optionsContainer.setActivated(false);
            activity.categoryList.setVisibility(View.GONE);
            activity.arrowBadge.startAnimation(activity.collapseSet);
            return;
        } else
        {
            activity.optionsContainer.setActivated(true);
            activity.categoryList.setVisibility(View.VISIBLE);
            activity.arrowBadge.startAnimation(activity.expandSet);
            return;
        }
    }
}
