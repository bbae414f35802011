package com.IXTENO.ui;

/**
 * Interface to be implemented by objects who want to receive tab
 * selection events.
 *
 */
public interface TabSelectionListener {

    /**
     * Callback for when a tab was selected.
     *
     * @param index The index of the selected tab.
     */
    public void onTabSelected(int index);
}
