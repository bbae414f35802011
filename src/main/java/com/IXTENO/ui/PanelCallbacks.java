package com.IXTENO.ui;

/**
 * Base class for panel callbacks; all callbacks do nothing by default.
 *
 */
public abstract class PanelCallbacks {

    /**
     * Subclasses override only the events they need.
     */
    public void onKeyboardShown() {}

    /**
     * Called when the value of the timebomb picker changes
     */
    public void onTimebombChanged(int duration) {}

    public void onReset() {}

}
