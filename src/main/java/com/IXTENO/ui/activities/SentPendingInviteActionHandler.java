/*
 * Panel callbacks for the sent pending invite screen: a reset finishes the activity, and a
 * timebomb change of 0 calls SentPendingInviteActivity.cancelInvite.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class SentPendingInviteActionHandler extends PanelCallbacks
{

    final SentPendingInviteActivity activity;

    SentPendingInviteActionHandler(SentPendingInviteActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        // A reset closes the screen rather than restoring any state.
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        // Only a value of 0 cancels the invite, and every other value is ignored.
        switch (i)
        {
        case 0:
            SentPendingInviteActivity.cancelInvite(activity);
            break;
        default:
            break;
        }
    }
}
