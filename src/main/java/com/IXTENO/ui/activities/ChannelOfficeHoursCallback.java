/*
 * On a panel reset, calls setOfficeHoursResult for the activity and then finishes it, so that step
 * runs before the activity closes.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class ChannelOfficeHoursCallback extends PanelCallbacks
{
    final ChannelOfficeHoursSettingsActivity activity;

    ChannelOfficeHoursCallback(ChannelOfficeHoursSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        ChannelOfficeHoursSettingsActivity.setOfficeHoursResult(activity);
        activity.finish();
    }
}
