package com.IXTENO.ui.activities;

/**
 * Tag for one picker. day indexes officeHours and dayViews, and pickerType is compared with
 * DayPart.START and DayPart.END.
 */
final class OfficeHoursSlot
{
    final ChannelOfficeHoursSettingsActivity activity;
    int day;
    int pickerType;

    OfficeHoursSlot(ChannelOfficeHoursSettingsActivity activity, int i, int j)
    {
        super();
        this.activity = activity;
        day = i;
        pickerType = j;
    }
}
