/*
 * Taps on the change-status root layout end editing. A focused new-status field only hides the
 * keyboard. A focused list-row EditText is saved with changeStatus, then the keyboard is hidden.
 * Any open action mode is then closed. Clicks reported for other views are ignored.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.EditText;

import com.IXTENO.BbmLog;
import com.IXTENO.model.Presence;
import com.IXTENO.util.ToastUtil;

final class ChangeStatusRootClickListener
    implements android.view.View.OnClickListener
{

    final ChangeStatusActivity activity;

    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mOnRootClickListner onClick", ChangeStatusActivity.class);
        if(view == activity.rootLayout)
        {
            if(activity.statusEditText.isFocused())
            {
                ToastUtil.hideKeyboard(activity, true);
            } else
            if(activity.getCurrentFocus() != null && activity.getCurrentFocus().getClass() == EditText.class)
            {
                EditText edittext = (EditText)activity.getCurrentFocus();
                // The EditText's parent is taken as the list row whose position identifies the
                // Presence to update.
                View row = (View)edittext.getParent();
                int position = activity.listView.getPositionForView(row);
                Presence presence = (Presence)activity.statusAdapter.getItem(position);
                ChangeStatusActivity.changeStatus(activity, presence, edittext.getText().toString());
                ToastUtil.hideKeyboard(activity, true);
            }
            // Runs after either branch above, and also when no field had focus.
            if(activity.actionMode != null)
                activity.actionMode.finish();

        }
    }

    ChangeStatusRootClickListener(ChangeStatusActivity activity)
    {
        this.activity = activity;
    }
}
