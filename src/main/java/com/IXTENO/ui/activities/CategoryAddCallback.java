/*
 * Callback told the name and new id of a category once it has been submitted to the store.
 */
package com.IXTENO.ui.activities;

public interface CategoryAddCallback
{
    void onCategoryAdded(String name, long id);
}
