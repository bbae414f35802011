/*
 * Panel callbacks for the policy change screen; only a reset is handled, and it finishes the
 * activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class PolicyChangeCallbacks extends PanelCallbacks
{
    final PolicyChangeActivity activity;

    PolicyChangeCallbacks(PolicyChangeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }
}
