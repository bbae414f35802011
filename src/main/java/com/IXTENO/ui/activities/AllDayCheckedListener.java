/*
 * Switches the event start and finish pickers between mode 1 (checked) and mode 0 (unchecked). It
 * remembers the start hour on check so that unchecking can restore it.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ToastUtil;

final class AllDayCheckedListener
    implements CompoundButton.OnCheckedChangeListener
{

    final GroupEventsAddActivity activity;

    AllDayCheckedListener(GroupEventsAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        ToastUtil.hideKeyboard(activity);
        if (isChecked)
        {
            activity.startTimePicker.setMode(1);
            activity.finishTimePicker.setMode(1);
            // The hour is saved before the start is moved to hour 0. For a start of 14:30,
            // checking saves 14, and unchecking later sets the hour back to 14.
            activity.savedStartHour = activity.startTimePicker.getDate().getHours();
            // The flag is cleared on every check, so a plain check followed by an uncheck restores
            // the saved hour.
            activity.startHourIsZero = false;
            activity.startTimePicker.setDate(DateTimeUtil.withHourOfDay(activity.startTimePicker.getDate(), true, 0, 0));
        } else
        {
            activity.startTimePicker.setMode(0);
            activity.finishTimePicker.setMode(0);
            int i;
            // When startHourIsZero is set, the hour comes back as 0 and the saved hour is not
            // used.
            if (activity.startHourIsZero)
            {
                i = 0;
            } else
            {
                i = activity.savedStartHour;
            }
            // The GMT day of month is taken from the current start date and stored on the activity
            // before it is passed to withHourOfDay.
            activity.startDayOfMonth = DateTimeUtil.getGmtDayOfMonth(activity.startTimePicker.getDate());
            activity.startTimePicker.setDate(DateTimeUtil.withHourOfDay(activity.startTimePicker.getDate(), false, i, activity.startDayOfMonth));
        }
    }
}
