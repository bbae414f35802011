/*
 * Stores the chosen spinner index in the activity's sortIndex, then rebuilds the adapter so the
 * new order shows.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.SpinnerSelectionListener;

final class SortOrderChangeListener
    implements SpinnerSelectionListener
{

    final GroupListItemsActivity activity;

    SortOrderChangeListener(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemChosen(int i)
    {
        activity.sortIndex = i;
        activity.resetAdapter();
    }
}
