/*
 * Logs a tap on the header bar's negative button, then asks GroupEventsAddActivity to confirm
 * discarding the event being edited.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class NegativeButtonClickListener
    implements View.OnClickListener
{

    final GroupEventsAddActivity activity;

    NegativeButtonClickListener(GroupEventsAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("headerActionBar Negative Button Clicked", GroupEventsAddActivity.class);
        activity.confirmDiscard();
    }
}
