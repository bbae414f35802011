/*
 * Callback that receives a camera view's new state as a boolean.
 */
package com.IXTENO.ui;

public interface QuickShareCameraListener {
    void onStateChanged(boolean newState);
}
