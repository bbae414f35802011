/*
 * Back button handler for the channel search screen: it hides the soft keyboard first, then runs
 * the activity's normal back handling.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ToastUtil;

final class BackButtonClickListener implements View.OnClickListener
{
    final SearchResultsChannelsActivity activity;

    BackButtonClickListener(final SearchResultsChannelsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(final View v)
    {
        ToastUtil.hideKeyboard(activity);
        activity.onBackPressed();
    }
}
