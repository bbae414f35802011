package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

/**
 * Refreshes global settings before reapplying the active section, so the section is built from
 * current values.
 */
final class MainActivityTask extends ObservableMonitor
{
    final MainActivity mainActivity;

    MainActivityTask(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    protected final void evaluate()
    {
        MainActivity.settings.globals.refresh();
        MainActivity.applySection(mainActivity, mainActivity.activeSection);
    }
}
