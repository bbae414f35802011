/*
 * Reacts to panel events for AppStoreActivity: a reset closes the activity, and keyboard and
 * timebomb events do nothing.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class AppStoreDialogCallback extends PanelCallbacks
{

    final AppStoreActivity activity;

    @Override
    public final void onKeyboardShown()
    {
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
    }

    AppStoreDialogCallback(AppStoreActivity appstoreactivity)
    {
        activity = appstoreactivity;
    }
}
