/*
 * Applies the same rule as the status list filter, reaching the activity through a load task. It
 * keeps only statuses whose text is neither the Available label nor the Busy label, ignoring case.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.model.Presence;

final class ChangeStatusLoadFilter extends FilteredList
{
    final ChangeStatusLoadTask loadTask;

    protected final boolean matches(Object item)
    {
        Presence presence = (Presence)item;
        // Both labels are read from resources for each item tested.
        return !presence.status.equalsIgnoreCase(loadTask.activity.getResources().getString(R.string.main_status_available)) && !presence.status.equalsIgnoreCase(loadTask.activity.getResources().getString(R.string.main_status_busy));
    }

    ChangeStatusLoadFilter(ChangeStatusLoadTask loadTask, Value value)
    {
        super(value);
        this.loadTask = loadTask;
    }
}
