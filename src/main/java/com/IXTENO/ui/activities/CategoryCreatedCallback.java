/*
 * After a category is added from the footer, moves the activity's selected users into that new
 * category id through the data store and closes the picker.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

final class CategoryCreatedCallback implements CategoryAddCallback
{
    final CategoryFooterListener parent;

    CategoryCreatedCallback(final CategoryFooterListener parent)
    {
        this.parent = parent;
    }

    public final void onCategoryAdded(final String name, final long id)
    {
        ((DataStore)SelectCategoryActivity.dataStore).evict(NoOpRequest.requestChangeCategory(parent.activity.userUriList, id));
        parent.activity.finish();
    }
}
