package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;

/**
 * Builds the slide menu items of the active section again. Reading the selected section registers
 * it, so a change of section rebuilds them too.
 */
final class MainActivityTask extends ObservableMonitor
{
    final MainActivity mainActivity;

    MainActivityTask(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void evaluate()
    {
        mainActivity.buildSlideMenuItems(mainActivity.secondaryMenuFragment, mainActivity.selectedSectionId());
    }
}
