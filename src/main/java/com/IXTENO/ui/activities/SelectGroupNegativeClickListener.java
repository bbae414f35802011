/*
 * Cancels the group picker: logs the negative-button tap, sets RESULT_CANCELED and finishes
 * without returning any group.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.view.View;

import com.IXTENO.BbmLog;

final class SelectGroupNegativeClickListener
    implements android.view.View.OnClickListener
{

    final SelectGroupActivity activity;

    SelectGroupNegativeClickListener(SelectGroupActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar NegativeButton Clicked", SelectGroupActivity.class);
        // Setting the result before finish is what delivers the cancel to the caller.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
