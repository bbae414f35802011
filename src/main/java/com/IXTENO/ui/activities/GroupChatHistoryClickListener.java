/*
 * Makes the tapped option the screen's selected history and redraws the list, so that only its
 * radio button stays checked.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class GroupChatHistoryClickListener
    implements android.view.View.OnClickListener
{

    GroupChatHistoryClickListener(GroupChatHistoryAdapter adapter, GroupChatHistoryOption option)
    {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("historyRadioButton Positive Button Clicked", GroupChatHistorySettingsActivity.class);
        // Tapping the option that is already selected changes nothing and skips the redraw.
        if (adapter.activity.selectedHistory != option.setting)
        {
            adapter.activity.selectedHistory = option.setting;
            adapter.activity.historyAdapter.notifyDataSetChanged();
        }
    }

    final GroupChatHistoryAdapter adapter;
    final GroupChatHistoryOption option;
}
