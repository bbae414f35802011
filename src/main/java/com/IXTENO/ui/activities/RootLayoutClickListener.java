/*
 * Hides the soft keyboard when the root layout of the add event screen is tapped, so a tap outside
 * a field dismisses it.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class RootLayoutClickListener
    implements View.OnClickListener
{

    final GroupEventsAddActivity activity;

    RootLayoutClickListener(GroupEventsAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mLayoutRoot Clicked", GroupEventsAddActivity.class);
        ToastUtil.hideKeyboard(activity);
    }
}
