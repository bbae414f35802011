/*
 * Filtered view of statuses that drops the built-in Available and Busy entries, keeping only
 * custom statuses.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.model.Presence;

final class ChangeStatusListFilter extends FilteredList
{

    final ChangeStatusActivity activity;

    protected final boolean matches(Object item)
    {
        Presence presence = (Presence)item;
        // The comparison ignores case and uses the resource labels, so a custom status whose text
        // equals either label in any letter case is dropped as well.
        return !presence.status.equalsIgnoreCase(activity.getResources().getString(R.string.main_status_available)) && !presence.status.equalsIgnoreCase(activity.getResources().getString(R.string.main_status_busy));
    }

    ChangeStatusListFilter(ChangeStatusActivity activity, Value value)
    {
        super(value);
        this.activity = activity;
    }
}
