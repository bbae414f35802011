/*
 * Keeps the adapter's selection in step with the spinner widget. On each selection it saves the
 * old index, stores the new one, refreshes the views and then notifies the optional listener.
 */
package com.IXTENO.ui;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final SpinnerAdapter spinner;
    private final SpinnerSelectionListener listener;

    public SpinnerItemSelectedListener(SpinnerAdapter spinner, SpinnerSelectionListener listener) {
        this.spinner = spinner;
        this.listener = listener;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Copied first because the next step overwrites selectedPosition.
        spinner.previousSelection = spinner.selectedPosition;
        spinner.selectedPosition = position;
        spinner.notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onItemChosen(position);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Falls back to the first entry, like the clamp in getView, without touching
        // previousSelection.
        spinner.selectedPosition = 0;
        spinner.notifyDataSetChanged();
    }
}
