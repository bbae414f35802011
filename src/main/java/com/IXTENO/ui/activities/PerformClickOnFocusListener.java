/*
 * When the bound view gains focus, performs a click on the country spinner so its choices open at
 * once. Losing focus does nothing.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class PerformClickOnFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final NewChannelActivity activity;

    PerformClickOnFocusListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            activity.countrySpinner.performClick();
        }
    }
}
