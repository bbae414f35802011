/*
 * Holds one GroupEventsAddActivity and ends it on any click of the view this listener is attached
 * to.
 */
package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Closes GroupEventsAddActivity at once, without saving or asking first.
 */
final class GroupEventFinishClickListener
    implements View.OnClickListener
{

    final GroupEventsAddActivity activity;

    GroupEventFinishClickListener(GroupEventsAddActivity groupeventsaddactivity)
    {
        activity = groupeventsaddactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // No result is set before finish(), whatever view was clicked.
        activity.finish();
    }
}
