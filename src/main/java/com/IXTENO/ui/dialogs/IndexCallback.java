package com.IXTENO.ui.dialogs;

/**
 * Implemented by whatever reacts to a list selection; only the index is passed.
 */
public interface IndexCallback {
    
    /**
     * Called when an option is selected from a list.
     * 
     * @param index
     *            The index of the option selected by the user.
     */
    void onIndexSelected(int index);
    
}
