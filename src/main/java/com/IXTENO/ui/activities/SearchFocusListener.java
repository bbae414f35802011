/*
 * When the search field loses focus, restores the action bar for the currently selected section.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class SearchFocusListener
    implements android.view.View.OnFocusChangeListener
{

    SearchFocusListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        // Gaining focus changes nothing.
        if (!hasFocus)
        {
            activity.configureActionBar(activity.selectedSectionId());
        }
    }

    final MainActivity activity;
}
