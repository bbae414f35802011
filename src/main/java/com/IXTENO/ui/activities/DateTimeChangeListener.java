/*
 * Applies a picked time to one day's office hours. The day and part come from the OfficeHoursSlot
 * last stored in hoursTagAdapter, so a click or check listener must set it before the picker
 * reports. The time is formatted with the activity's timeFormat and written into a copy of that
 * day's JSON, which replaces the list entry. The row's other picker is then limited so start stays
 * before end.
 */
package com.IXTENO.ui.activities;

import java.util.Date;

import org.json.JSONObject;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.DateRangeCallback;

final class DateTimeChangeListener
    implements DateRangeCallback
{
    final ChannelOfficeHoursSettingsActivity activity;

    DateTimeChangeListener(ChannelOfficeHoursSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDateRangeSet(Date date, Date date1)
    {
        try
        {
            // A null hoursTagAdapter throws here, and the exception is only logged.
            int dayIndex = activity.hoursTagAdapter.day;
            int part = activity.hoursTagAdapter.pickerType;
            JSONObject jsonobject = new JSONObject(((JSONObject)activity.officeHours.get(dayIndex)).toString());
            // The stored time comes from date1, the second date of the range.
            String timeText = activity.timeFormat.format(date1);
            OfficeHoursRow officehoursrow = (OfficeHoursRow)activity.dayViews.get(dayIndex);
            if (part == DayPart.START)
            {
                jsonobject.put("startTime", timeText);
                activity.officeHours.set(dayIndex, jsonobject);
                // The end time may not come before the new start time
                officehoursrow.endPicker.setMinDateTime(ChannelOfficeHoursSettingsActivity.plusOneMinute(date1));
                return;
            }
            // Any other pickerType leaves the day's JSON and both pickers unchanged.
            if (part == DayPart.END)
            {
                jsonobject.put("endTime", timeText);
                activity.officeHours.set(dayIndex, jsonobject);
                // The start time may not come after the new end time
                officehoursrow.startPicker.setMaxDateTime(ChannelOfficeHoursSettingsActivity.minusOneMinute(date1));
                return;
            }
        }
        catch (Exception exception)
        {
            BbmLog.logError(exception);
        }
    }
}
