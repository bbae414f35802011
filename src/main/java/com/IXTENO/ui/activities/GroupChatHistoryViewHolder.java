/*
 * Holds a history row's radio button. GroupChatHistoryAdapter sets it when it inflates the row and
 * reads it back from the row tag.
 */
package com.IXTENO.ui.activities;

import android.widget.RadioButton;

final class GroupChatHistoryViewHolder
{

    GroupChatHistoryViewHolder(GroupChatHistorySettingsActivity activity)
    {
        this.activity = activity;
    }

    final GroupChatHistorySettingsActivity activity;
    RadioButton radioButton;
}
