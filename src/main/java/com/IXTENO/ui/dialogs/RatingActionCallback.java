package com.IXTENO.ui.dialogs;

/**
 * Interface to let a class know that a rating has been selected.
 */
public interface RatingActionCallback {

    /**
     * Called when the rating has been selected.
     */
    void onAction();
}
