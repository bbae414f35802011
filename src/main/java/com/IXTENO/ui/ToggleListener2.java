package com.IXTENO.ui;

/**
 * Callback for a boolean state change; the camera click always sends true.
 */
public interface ToggleListener2 {
    void onStateChanged(boolean newState);
}
