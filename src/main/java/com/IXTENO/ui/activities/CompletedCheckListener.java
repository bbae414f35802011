/*
 * Sends a status edit for one list item when its completion checkbox is tapped.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.CheckBox;

import com.IXTENO.BbmLog;
import com.IXTENO.group.EditItemStatus;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.Task;

final class CompletedCheckListener implements android.view.View.OnClickListener
{
    final GroupListItemsAdapter adapter;
    final CheckBox checkBox;
    /**
     * bindView creates a fresh listener on every bind, so the task held here is the one currently
     * shown in the row.
     */
    final Task listItem;

    CompletedCheckListener(GroupListItemsAdapter adapter, CheckBox checkBox, Task listItem)
    {
        super();
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.listItem = listItem;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("checkboxView Clicked", GroupListItemsActivity.class);
        // Reads the checkbox after the click has flipped it: checked sends Completed, unchecked
        // sends Pending, both for this item's itemId in the activity's list.
        if(checkBox.isChecked())
            ((GroupStoreBase)adapter.activity.service).send(GroupStore.editListItem(adapter.activity.listUri, listItem.itemId).withStatus(EditItemStatus.Completed));
        else
            ((GroupStoreBase)adapter.activity.service).send(GroupStore.editListItem(adapter.activity.listUri, listItem.itemId).withStatus(EditItemStatus.Pending));
    }
}
