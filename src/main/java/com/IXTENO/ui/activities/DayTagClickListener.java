/*
 * Click handler that stores the clicked view's OfficeHoursSlot tag as the activity's current slot,
 * which DateTimeChangeListener reads for the day and part.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class DayTagClickListener
    implements android.view.View.OnClickListener
{
    final ChannelOfficeHoursSettingsActivity activity;

    DayTagClickListener(ChannelOfficeHoursSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.hoursTagAdapter = (OfficeHoursSlot)view.getTag();
    }
}
