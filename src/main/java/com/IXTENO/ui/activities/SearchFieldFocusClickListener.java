/*
 * On tap, makes the channel search field focusable, in touch mode too, and shows its cursor so
 * typing can begin.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class SearchFieldFocusClickListener implements View.OnClickListener
{
    final SearchResultsChannelsActivity activity;

    SearchFieldFocusClickListener(final SearchResultsChannelsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(final View v)
    {
        activity.searchEdit.setFocusable(true);
        activity.searchEdit.setFocusableInTouchMode(true);
        activity.searchEdit.setCursorVisible(true);
    }
}
