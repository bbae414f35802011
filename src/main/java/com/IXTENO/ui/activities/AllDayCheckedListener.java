package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ToastUtil;

/**
 * Switches both date pickers between all-day and timed mode, saving and restoring the start time
 * across the switch.
 */
final class AllDayCheckedListener
    implements CompoundButton.OnCheckedChangeListener
{

    final GroupEventsAddActivity activity;

    AllDayCheckedListener(GroupEventsAddActivity groupeventsaddactivity)
    {
        activity = groupeventsaddactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag1)
    {
        ToastUtil.hideKeyboard(activity);
        if (flag1)
        {
            // Both pickers always change mode together so start and end stay in the same mode.
            activity.startDatePicker.setMode(1);
            activity.endDatePicker.setMode(1);
            // The hour is saved before the start date is reset, so unchecking can put it back.
            activity.gAllDayStartTime = activity.startDatePicker.getDate().getHours();
            activity.gStartTimeIsZero = false;
            activity.startDatePicker.setDate(DateTimeUtil.adjustTime(activity.startDatePicker.getDate(), true, 0, 0));
        } else
        {
            activity.startDatePicker.setMode(0);
            activity.endDatePicker.setMode(0);
            int i;
            // When gStartTimeIsZero is set, the hour comes back as 0 and the saved hour is not
            // used.
            if (activity.gStartTimeIsZero)
            {
                i = 0;
            } else
            {
                i = activity.gAllDayStartTime;
            }
            // The minutes are read from the current start date before it is replaced.
            activity.gTempAllDayStartTime = DateTimeUtil.getMinutes(activity.startDatePicker.getDate());
            activity.startDatePicker.setDate(DateTimeUtil.adjustTime(activity.startDatePicker.getDate(), false, i, activity.gTempAllDayStartTime));
        }
    }
}
