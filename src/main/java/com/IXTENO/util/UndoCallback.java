package com.IXTENO.util;

/**
 * Called when the action button of an undo toast is clicked.
 */
public interface UndoCallback {
    void onUndo();
}
