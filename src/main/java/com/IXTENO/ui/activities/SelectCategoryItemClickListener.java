/*
 * Passes a change-category request, built from the activity's user URI list and the tapped
 * category's id, to the data store's evict, then closes the screen.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.NamedEntry;
import com.IXTENO.model.NoOpRequest;

final class SelectCategoryItemClickListener implements AdapterView.OnItemClickListener
{
    final SelectCategoryActivity activity;

    SelectCategoryItemClickListener(final SelectCategoryActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id)
    {
        // The adapter's item at the tapped position is cast to NamedEntry; only its id is used.
        final NamedEntry category = (NamedEntry)this.activity.adapter.getItem(position);
        ((DataStore)SelectCategoryActivity.dataStore).evict(NoOpRequest.requestChangeCategory(activity.userUriList, category.id));
        // The screen closes straight after the request is handed over.
        activity.finish();
    }
}
