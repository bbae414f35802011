/*
 * Listener that ignores every time change; the dialog installs it while it adjusts the time picker
 * itself.
 */
package com.IXTENO.ui;

import android.widget.TimePicker;

final class NoOpTimeChangedListener implements TimePicker.OnTimeChangedListener {
    final DateTimePickerDialog dialog;

    NoOpTimeChangedListener(DateTimePickerDialog dateTimePickerDialog) {
        dialog = dateTimePickerDialog;
    }

    @Override
    public final void onTimeChanged(final TimePicker timePicker, final int hourOfDay, final int minute) {
    }
}
