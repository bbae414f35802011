/*
 * When the new-status field loses focus, this hides its container if the field is empty and
 * otherwise saves the text with saveStatusAndKeepOpen. Focus changes on any other view are only
 * logged.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ChangeStatusFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final ChangeStatusActivity activity;

    public final void onFocusChange(View view, boolean hasFocus)
    {
        BbmLog.logGestureEvent("onFocusChange", ChangeStatusActivity.class);
        if(!hasFocus && view == activity.statusEditText)
        {
            if(activity.statusEditText.getText().toString().isEmpty())
                activity.newStatusContainer.setVisibility(View.GONE);
            else
                ChangeStatusActivity.saveStatusAndKeepOpen(activity);
        }
    }

    ChangeStatusFocusListener(ChangeStatusActivity activity)
    {
        this.activity = activity;
    }
}
