/*
 * Panel callback for LegalActivity whose only action is to close the activity when the panel is
 * reset.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class LegalRefreshListener extends PanelCallbacks
{

    LegalRefreshListener(LegalActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    final LegalActivity activity;
}
