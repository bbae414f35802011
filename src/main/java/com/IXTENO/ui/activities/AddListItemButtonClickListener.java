/*
 * Logs the tap, then always opens the full add-item flow on GroupListItemsActivity, whatever is
 * typed in the entry field.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class AddListItemButtonClickListener
    implements View.OnClickListener
{

    final GroupListItemsActivity activity;

    AddListItemButtonClickListener(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("addListItemButton Clicked", GroupListItemsActivity.class);
        activity.addNewItem();
    }
}
