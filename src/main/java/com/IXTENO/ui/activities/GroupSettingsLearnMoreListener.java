/*
 * Click handler for the learn-more link that logs the tap and shows the admin information dialog
 * through the settings activity's static helper.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupSettingsLearnMoreListener
    implements android.view.View.OnClickListener
{

    final GroupSettingsActivity activity;

    GroupSettingsLearnMoreListener(GroupSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("learnMoreLink Clicked", GroupSettingsActivity.class);
        GroupSettingsActivity.showAdminInfoDialog(activity);
    }
}
