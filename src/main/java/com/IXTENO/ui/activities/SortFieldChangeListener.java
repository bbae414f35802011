/*
 * Stores the chosen spinner index in the activity's filterIndex, then rebuilds the adapter so the
 * list reflects it.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.SpinnerSelectionListener;

final class SortFieldChangeListener
    implements SpinnerSelectionListener
{

    final GroupListItemsActivity activity;

    SortFieldChangeListener(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemChosen(int i)
    {
        activity.filterIndex = i;
        activity.resetAdapter();
    }
}
