package com.IXTENO.ui;

/**
 * Callback for a boolean toggle.
 *
 */
public interface ToggleListener {
    /**
     * Called with the new state, true meaning on.
     */
    public void onToggled(boolean on);
}
