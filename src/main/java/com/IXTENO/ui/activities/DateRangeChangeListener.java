package com.IXTENO.ui.activities;

import com.IXTENO.ui.DateRangeCallback;

import java.util.Date;

final class DateRangeChangeListener
    implements DateRangeCallback
{

    final GroupEventsAddActivity activity;

    DateRangeChangeListener(GroupEventsAddActivity activity)
    {
        this.activity = activity;
    }

    // Moves the end date by the difference between the two given dates.
    @Override
    public final void onDateRangeSet(Date date, Date date1)
    {
        // For example, with date at 10:00 and date1 at 11:30, the end date moves 90 minutes later.
        long l2 = date1.getTime() - date.getTime();
        l2 += activity.finishTimePicker.getDate().getTime();
        activity.finishTimePicker.setDate(new Date(l2));
    }
}
