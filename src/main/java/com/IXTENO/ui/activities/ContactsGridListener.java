/*
 * Saves the contacts layout choice from a spinner as a boolean preference.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.SpinnerSelectionListener;

final class ContactsGridListener implements SpinnerSelectionListener {
    final SettingsActivity activity;

    ContactsGridListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Position 0 stores true and position 1 stores false; only the parity counts, so position 4
     * also stores true.
     */
    @Override
    public final void onItemChosen(final int position) {
        // Even positions select the grid layout
        this.activity.savePreference("contacts_layout_grid", position % 2 == 0);
    }
}
