/*
 * Logs a tap on the header bar's positive button, then has GroupEventsAddActivity save the event
 * being edited.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class PositiveButtonClickListener
    implements View.OnClickListener
{

    final GroupEventsAddActivity activity;

    PositiveButtonClickListener(GroupEventsAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("headerActionBar Positive Button Clicked", GroupEventsAddActivity.class);
        activity.saveEvent();
    }
}
