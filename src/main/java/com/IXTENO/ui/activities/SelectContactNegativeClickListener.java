/*
 * Cancel handler for the contact picker's header: logs the gesture, calls ToastUtil.hideKeyboard,
 * then finishes with RESULT_CANCELED and no data.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class SelectContactNegativeClickListener implements View.OnClickListener
{
    final SelectContactActivity activity;

    SelectContactNegativeClickListener(SelectContactActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar NegativeButton Clicked", SelectContactActivity.class);
        ToastUtil.hideKeyboard(activity, true);
        // The result is set before finish so the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
