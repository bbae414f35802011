/*
 * Callback for a changed integer, which the circle layout listener reads as a size.
 */
package com.IXTENO.ui.views;

public interface ValueChangeListener {

    void onValueChanged(int size);
}
