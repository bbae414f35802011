package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Closes GroupEventsAddActivity at once, without saving or asking first.
 */
final class FinishClickListener3
    implements View.OnClickListener
{

    final GroupEventsAddActivity activity;

    FinishClickListener3(GroupEventsAddActivity groupeventsaddactivity)
    {
        activity = groupeventsaddactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
