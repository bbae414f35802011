package com.IXTENO.ui;

import android.view.MenuItem;

/**
 * Notification that list items or action bar buttons were clicked.
 */
public interface SelectionCallback<T> {
    void onItemClicked(T item);

    boolean onMenuItemClicked(MenuItem item);

    /**
     * The return value becomes the list's long-click result.
     */
    public boolean onItemLongClicked(T item);
}
