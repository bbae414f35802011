/*
 * Confirms the group picker's choice: logs the positive-button tap and hands off to
 * SelectGroupActivity.finishWithSelection, the same exit the single-pick tap uses.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class SelectGroupPositiveClickListener
    implements android.view.View.OnClickListener
{

    final SelectGroupActivity activity;

    SelectGroupPositiveClickListener(SelectGroupActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar PositiveButton Clicked", SelectGroupActivity.class);
        SelectGroupActivity.finishWithSelection(activity);
    }
}
