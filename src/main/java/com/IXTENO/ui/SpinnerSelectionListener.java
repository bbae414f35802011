/*
 * Receives the chosen index after the adapter's selection has been updated.
 */
package com.IXTENO.ui;

public interface SpinnerSelectionListener {
    public abstract void onItemChosen(int position);
}
