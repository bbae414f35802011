/*
 * Panel callback for the generic text screen; a reset finishes the activity without setting a
 * result.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class GenericTextCloseListener extends PanelCallbacks
{

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    GenericTextCloseListener(GenericTextActivity activity)
    {
        super();
        this.activity = activity;
    }

    final GenericTextActivity activity;
}
