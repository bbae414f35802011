/*
 * Clears the channel search field when its clear control is tapped, by setting its text to empty.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ClearSearchTextClickListener implements View.OnClickListener
{
    final SearchResultsChannelsActivity activity;

    ClearSearchTextClickListener(final SearchResultsChannelsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(final View v)
    {
        activity.searchEdit.setText("");
    }
}
