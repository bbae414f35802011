/*
 * Panel callbacks for ChannelDetailsActivity. A reset finishes the activity, and a timebomb change
 * passes its value to the static handleFooterAction.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class ChannelDetailsCallback extends PanelCallbacks
{
    final ChannelDetailsActivity activity;

    ChannelDetailsCallback(ChannelDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        ChannelDetailsActivity.handleFooterAction(activity, i);
    }
}
