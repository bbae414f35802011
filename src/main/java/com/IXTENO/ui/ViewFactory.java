/*
 * Creates a view for a parent; ReusableListAdapter can hold one instance of it.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createView(ViewGroup parent);
}
