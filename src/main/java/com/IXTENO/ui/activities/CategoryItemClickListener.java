/*
 * Handles a tap on a category row by closing the list, refreshing its adapter, playing the
 * collapse animation and passing the tapped position to selectCategory.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;

final class CategoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final NewChannelCategoryActivity activity;

    CategoryItemClickListener(NewChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        BbmLog.logGestureEvent("mCategoryListOnItemClickListener onItemClick", NewChannelCategoryActivity.class);
        // Clearing activated keeps the open/closed record used by CategoryToggleClickListener in
        // step, so its next click reopens the list.
        activity.optionsContainer.setActivated(false);
        activity.categoryList.setVisibility(View.GONE);
        activity.categoryAdapter.notifyDataSetChanged();
        activity.arrowBadge.startAnimation(activity.collapseSet);
        NewChannelCategoryActivity.selectCategory(activity, i);
    }
}
