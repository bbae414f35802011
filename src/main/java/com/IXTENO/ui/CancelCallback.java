/*
 * Callback run when the user cancels.
 */
package com.IXTENO.ui;

public interface CancelCallback {
    void onCancel();
}
