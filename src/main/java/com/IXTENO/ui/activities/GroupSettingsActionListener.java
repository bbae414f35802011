/*
 * Panel callbacks for the group settings screen, where the only handled event, a reset, closes the
 * activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class GroupSettingsActionListener extends PanelCallbacks
{

    final GroupSettingsActivity activity;

    GroupSettingsActionListener(GroupSettingsActivity activity)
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
