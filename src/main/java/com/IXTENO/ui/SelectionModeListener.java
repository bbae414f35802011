package com.IXTENO.ui;

/**
 * Listener for entering or exiting selection mode.
 */
public interface SelectionModeListener {
    /**
     * Called with true when selection mode starts and with false when it ends.
     */
    public void onSelectionModeChanged(boolean selectionMode);
}
