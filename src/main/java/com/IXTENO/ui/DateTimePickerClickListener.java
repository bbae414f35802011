/*
 * Opens the date/time dialog when the picker view is tapped and then passes the tap on to the
 * view's own click listener.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class DateTimePickerClickListener implements View.OnClickListener {
    final DateTimePickerView view;

    DateTimePickerClickListener(DateTimePickerView dateTimePickerView) {
        view = dateTimePickerView;
    }

    @Override
    public final void onClick(View clickedView) {
        // pending blocks a second dialog while one is open; the dialog clears it when either of
        // its buttons is pressed.
        if (!view.pending) {
            //The DateTime Picker was clicked
            BbmLog.logGestureEvent("dateTimePicker Clicked", DateTimePickerView.class);
            //Launch the dialog.
            final DateTimePickerDialog dCallback = new DateTimePickerDialog(view,
                    view.getContext(), view.getMode(), view.getLabel());
            // Bounds are copied onto the dialog before show, because the dialog applies them while
            // it is being created.
            if (view.minDateTime != null) {
                dCallback.minDate = view.minDateTime;
            }
            if (view.maxDateTime != null) {
                dCallback.maxDate = view.maxDateTime;
            }

            dCallback.show();
            // Set only after show, so a failure in show leaves taps free to retry.
            view.pending = true;

        }
        // The outer listener runs on every tap, even when a dialog is already pending.
        if (view.clickListener != null) {
            view.clickListener.onClick(view);
        }
    }
}
