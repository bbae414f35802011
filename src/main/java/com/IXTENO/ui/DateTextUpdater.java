/*
 * Writes the picker view's date as text into its label and then redraws it.
 */
package com.IXTENO.ui;

final class DateTextUpdater implements Runnable {
    final DateTimePickerView view;

    DateTextUpdater(DateTimePickerView dateTimePickerView) {
        view = dateTimePickerView;
    }

    @Override
    public final void run() {
        // With no date the label is cleared rather than left holding the old text.
        if (view.date != null) {
            view.dateTimeView.setText(DateTimePickerView.formatDate(view, view.date));
        } else {
            view.dateTimeView.setText("");
        }
        // Forces a redraw so the new text shows.
        view.dateTimeView.invalidate();
    }
}
