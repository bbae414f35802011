/*
 * Turns the end date of a picked range into the item's due timestamp: the local calendar day of
 * that date, at midnight GMT, in seconds.
 */
package com.IXTENO.ui.activities;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.IXTENO.ui.DateRangeCallback;

final class ItemDateListener implements DateRangeCallback {

    ItemDateListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateRangeSet(Date sd, Date ed) {
        // Convert to GMT at 00:00:00 time (midnight)
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ed);
        Calendar tsCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // The start date is ignored. Year, month and day are read in the device zone and replayed
        // into a GMT calendar, so a local late evening keeps its own date instead of shifting to
        // the next.
        tsCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        activity.dueTimestamp = NewListItemActivity.toSeconds(tsCalendar.getTimeInMillis());
    }

    final NewListItemActivity activity;
}
