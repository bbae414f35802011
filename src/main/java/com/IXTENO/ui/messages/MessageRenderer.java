package com.IXTENO.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * List item renderer interface.
 */

public interface MessageRenderer {

    /**
     * Creates a new view of the type needed to show a message of this type.
     * @return the new view
     */
    public View createView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Draw data from a message into a View previously created.
     */
    public void bind(MessageKey key);

}
