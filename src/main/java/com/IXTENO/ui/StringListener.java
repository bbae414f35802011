package com.IXTENO.ui;

/**
 * Receive string messages for things like which emoticon the user selected.
 *
 */
public interface StringListener {
    /**
     * Emoticon picker will fire this when an emoticon is selected.
     * 
     * @param selected Text to input into the conversation input field
     */
    public void onSelected(String selected);
}
