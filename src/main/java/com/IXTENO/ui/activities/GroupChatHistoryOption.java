/*
 * Pairs the label shown on a history radio button with the ExpiryPeriod it selects. The adapter
 * compares these settings by identity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.ExpiryPeriod;

final class GroupChatHistoryOption
{

    public GroupChatHistoryOption(GroupChatHistorySettingsActivity groupchathistorysettingsactivity, String s, ExpiryPeriod expiryperiod)
    {
        activity = groupchathistorysettingsactivity;
        label = s;
        setting = expiryperiod;
    }

    final GroupChatHistorySettingsActivity activity;
    public final String label;
    public final ExpiryPeriod setting;
}
