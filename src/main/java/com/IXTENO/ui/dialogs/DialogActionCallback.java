package com.IXTENO.ui.dialogs;

/**
 * Interface to let a class know that the dialog action has been selected.
 */
public interface DialogActionCallback {

    /**
     * Called when the dialog action has been selected.
     */
    void onAction();
}
