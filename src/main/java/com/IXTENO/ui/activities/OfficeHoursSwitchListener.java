/*
 * Passes each check change straight to ChannelOfficeHoursSettingsActivity.applyAlwaysAvailable
 * with the new checked state; the listener keeps no state of its own.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

final class OfficeHoursSwitchListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final ChannelOfficeHoursSettingsActivity activity;

    OfficeHoursSwitchListener(ChannelOfficeHoursSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        ChannelOfficeHoursSettingsActivity.applyAlwaysAvailable(activity, isChecked);
    }
}
