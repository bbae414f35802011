/*
 * Handles the add button on the list items screen: when the entry field holds text, it sends a new
 * list item built from that text and clears the field. When the field is empty, it opens the full
 * add flow instead.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.ItemPriority;
import com.IXTENO.group.ItemStatus;
import com.IXTENO.util.ToastUtil;

final class AddItemButtonClickListener
    implements View.OnClickListener
{

    final GroupListItemsActivity activity;

    AddItemButtonClickListener(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("addNewButton Clicked", GroupListItemsActivity.class);
        // length() counts raw characters, so text of only spaces still counts as non-empty and is
        // sent as an item.
        if (activity.addItemEdit.length() > 0)
        {
            String s = activity.addItemEdit.getText().toString();
            // Each new item starts with Normal priority and Pending status.
            activity.service.send(GroupStore.createListItem(activity.listUri, s, ItemPriority.Normal, ItemStatus.Pending));
            // Clearing the field means a second tap with nothing typed takes the addNewItem
            // branch.
            activity.addItemEdit.setText("");
            ToastUtil.hideKeyboard(activity);
            return;
        } else
        {
            activity.addNewItem();
            return;
        }
    }
}
