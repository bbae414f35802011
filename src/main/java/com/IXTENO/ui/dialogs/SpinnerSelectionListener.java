/*
 * Recomputes DateOfBirthDialog's date values whenever a spinner it is attached to selects an item.
 * Clearing the selection does nothing.
 */
package com.IXTENO.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final DateOfBirthDialog owner;

    SpinnerSelectionListener(DateOfBirthDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DateOfBirthDialog.updateDateValues(owner);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
