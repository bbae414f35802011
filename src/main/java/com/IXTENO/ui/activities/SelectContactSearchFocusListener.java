/*
 * Shows the search cancel mark and enables selection only while the search box both has focus and
 * holds text, then adjusts the cancel padding to match.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class SelectContactSearchFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final SelectContactActivity activity;

    SelectContactSearchFocusListener(SelectContactActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        View cancelMark = activity.searchCancelMark;
        boolean showCancelMark;
        // Both conditions must hold: focus with an empty box, or text without focus, leaves the
        // mark GONE and selectionEnabled false.
        if (hasFocus && activity.searchBox.getText().length() > 0)
        {
            showCancelMark = true;
        } else
        {
            showCancelMark = false;
        }
        cancelMark.setVisibility(showCancelMark ? View.VISIBLE : View.GONE);
        activity.selectionEnabled = hasFocus && activity.searchBox.getText().length() > 0;
        SelectContactActivity.setSearchCancelPadding(activity, activity.selectionEnabled);
    }
}
