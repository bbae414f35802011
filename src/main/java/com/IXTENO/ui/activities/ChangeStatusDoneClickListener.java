/*
 * Handles the Done button on the change-status screen by saving whichever text field holds focus,
 * then always finishing the activity. Focus in the new-status field saves through
 * saveStatusAndKeepOpen. Focus in a list row's EditText maps the row to its list position, looks
 * up that Presence, passes the text to changeStatus and hides the keyboard.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.EditText;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.Presence;
import com.IXTENO.util.ToastUtil;

final class ChangeStatusDoneClickListener
    implements android.view.View.OnClickListener
{

    final ChangeStatusActivity activity;

    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("Done button onClick", ChangeStatusActivity.class);
        // getClass() == EditText.class matches only a plain EditText, not a subclass; with no
        // focus or another view focused, nothing is saved.
        if(activity.getCurrentFocus() != null && activity.getCurrentFocus().getClass() == EditText.class)
            if(activity.getCurrentFocus().getId() == R.id.change_status_new_edit)
            {
                ChangeStatusActivity.saveStatusAndKeepOpen(activity);
            } else
            {
                EditText edittext = (EditText)activity.getCurrentFocus();
                if(edittext != null)
                {
                    // The EditText's parent is taken as the row view whose list position
                    // identifies the Presence.
                    View row = (View)edittext.getParent();
                    // A row with no parent is not in the list, so no position lookup is tried.
                    if(row != null && row.getParent() != null)
                    {
                        int position = activity.listView.getPositionForView(row);
                        Presence presence = (Presence)activity.statusAdapter.getItem(position);
                        ChangeStatusActivity.changeStatus(activity, presence, edittext.getText().toString());
                    }
                }
                ToastUtil.hideKeyboard(activity, true);
            }
        // Runs on every path, including when nothing was saved.
        activity.finish();
    }

    ChangeStatusDoneClickListener(ChangeStatusActivity activity)
    {
        this.activity = activity;
    }
}
