package com.IXTENO.ui;

import android.widget.TimePicker;

/**
 * Clamps the picked time to the limits' hours and minutes; only the time of day is compared, never
 * the date.
 */
final class TimeChangeForwarder implements TimePicker.OnTimeChangedListener {
    final DateTimePickerDialog dialog;

    TimeChangeForwarder(DateTimePickerDialog dateTimePickerDialog) {
        dialog = dateTimePickerDialog;
    }

    @Override
    public final void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        //Drop any other callbacks.
        timePicker.setOnTimeChangedListener(dialog.ignoringListener);
        //We have max and/or min.
        int newMinutes = minute;
        if (dialog.maxDate != null) {
            //Check the hour.
            if (hour > dialog.maxDate.getHours()) {
                // setCurrentHour and setCurrentMinute fire the listener again, so the no-op
                // listener is in place while they run.
                timePicker.setCurrentHour(dialog.maxDate.getHours());
            }
            //If same hour make sure that we have the minute.
            if (hour >= dialog.maxDate.getHours()) {
                // With a 14:30 max, a pick of 14:45 becomes 14:30, and 15:10 becomes 14:10.
                if (minute > dialog.maxDate.getMinutes()) {
                    newMinutes = dialog.maxDate.getMinutes();
                }
            }
        }
        //Repeat for the min values.
        if (dialog.minDate != null) {
            if (hour < dialog.minDate.getHours()) {
                timePicker.setCurrentHour(dialog.minDate.getHours());
            }
            if (hour <= dialog.minDate.getHours()) {
                if (newMinutes < dialog.minDate.getMinutes()) {
                    newMinutes = dialog.minDate.getMinutes();
                }
            }
        }
        //Lastly reset the minute value.
        if (newMinutes != minute) {
            timePicker.setCurrentMinute(newMinutes);
        }
        //All done now set back the original listener.
        timePicker.setOnTimeChangedListener(dialog.forwardingListener);
    }
}
