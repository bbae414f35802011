/*
 * Logs the negative-button tap and finishes the group discussion picker.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class SelectGroupDiscussionCancelListener
    implements android.view.View.OnClickListener
{

    final SelectGroupDiscussionActivity activity;

    SelectGroupDiscussionCancelListener(SelectGroupDiscussionActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar Negative Button Clicked", SelectGroupDiscussionActivity.class);
        // No setResult is called, so the caller gets whatever result the activity set earlier, or
        // RESULT_CANCELED if none.
        activity.finish();
    }
}
