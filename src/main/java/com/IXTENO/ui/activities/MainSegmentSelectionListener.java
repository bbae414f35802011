/*
 * Passes the selected segment index straight to MainActivity.selectSection.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.SegmentSelectionListener;

final class MainSegmentSelectionListener
    implements SegmentSelectionListener
{

    MainSegmentSelectionListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void onSegmentSelected(int i)
    {
        // The raw index is used as the section id, whereas the tab listener maps positions to menu
        // ids.
        activity.selectSection(i);
    }

    final MainActivity activity;
}
