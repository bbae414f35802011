/*
 * Handles footer action-bar callbacks for the change-status screen through onTimebombChanged. Only
 * index 0, the add-new action, does anything; every other index returns at once.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.PanelCallbacks;

final class ChangeStatusFooterListener extends PanelCallbacks
{

    final ChangeStatusActivity activity;

    ChangeStatusFooterListener(ChangeStatusActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onTimebombChanged(int i)
    {
        switch(i)
        {
        case 0:
            BbmLog.logGestureEvent("footer add new", ChangeStatusActivity.class);
            // The same action toggles. If the new-status container is showing, it saves and hides
            // it. Otherwise it opens the container, focuses the field and requests the keyboard.
            if(activity.newStatusContainer.isShown())
            {
                ChangeStatusActivity.saveStatusAndHide(activity);
                // Both branches clear the row edit marker, so bindView stops refocusing a
                // previously edited row.
                activity.editingStatusId = -1L;
            } else
            {
                activity.newStatusContainer.setVisibility(View.VISIBLE);
                activity.editingStatusId = -1L;
                activity.statusEditText.requestFocus();
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.statusEditText, InputMethodManager.SHOW_IMPLICIT);
            }
            break;

        default:
            return;
        }
    }
}
