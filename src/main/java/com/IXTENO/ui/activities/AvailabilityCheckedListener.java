/*
 * Handles a day's availability switch in the office hours screen. It reads the OfficeHoursSlot tag
 * on the switch to find the day, then shows or hides that day's time container. It writes the new
 * "available" flag into a copy of that day's JSON in the activity's officeHours list. It also
 * stores the tag in hoursTagAdapter, which DateTimeChangeListener later reads. Any exception is
 * logged, and the steps after the failing one are skipped.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.CompoundButton;

import org.json.JSONObject;

import com.IXTENO.BbmLog;

final class AvailabilityCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final ChannelOfficeHoursSettingsActivity activity;

    AvailabilityCheckedListener(ChannelOfficeHoursSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        try
        {
            // The tag must be an OfficeHoursSlot whose day indexes both dayViews and officeHours;
            // otherwise the cast or get throws and the change is only logged.
            activity.hoursTagAdapter = (OfficeHoursSlot)compoundbutton.getTag();
            int dayIndex = activity.hoursTagAdapter.day;
            View container = ((OfficeHoursRow)activity.dayViews.get(dayIndex)).container;
            // Parsing the entry's toString builds a new JSONObject, so the list slot is replaced
            // by set below rather than edited in place.
            JSONObject jsonobject = new JSONObject(((JSONObject)activity.officeHours.get(dayIndex)).toString());
            byte visibility;
            // An unavailable day hides its whole time container.
            if (isChecked)
            {
                visibility = View.VISIBLE;
            } else
            {
                visibility = View.GONE;
            }
            container.setVisibility(visibility);
            jsonobject.put("available", isChecked);
            activity.officeHours.set(dayIndex, jsonobject);
        }
        catch (Exception exception)
        {
            BbmLog.logError(exception);
        }
    }
}
