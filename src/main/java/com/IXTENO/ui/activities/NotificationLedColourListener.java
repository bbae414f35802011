/*
 * Stores the notification LED colour choice as the raw spinner position, so the saved number is an
 * index into the spinner's entries, not a colour value.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.SpinnerSelectionListener;

final class NotificationLedColourListener implements SpinnerSelectionListener {
    final SettingsActivity activity;

    NotificationLedColourListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChosen(final int position) {
        this.activity.savePreference("notification_led_colour", position);
    }
}
