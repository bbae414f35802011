/*
 * Holds one day's office hours views: the container the availability switch shows or hides, the
 * toggle, and the start and end pickers that bound each other.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.Switch;

import com.IXTENO.ui.DateTimePickerView;

final class OfficeHoursRow
{
    final ChannelOfficeHoursSettingsActivity activity;
    View container;
    DateTimePickerView endPicker;
    Switch toggle;
    DateTimePickerView startPicker;

    OfficeHoursRow(ChannelOfficeHoursSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }
}
