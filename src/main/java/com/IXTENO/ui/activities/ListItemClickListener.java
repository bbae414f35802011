/*
 * Opens the editor for a tapped list item, using its itemId. Items marked deleted are not opened.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.group.Task;

final class ListItemClickListener
    implements AdapterView.OnItemClickListener
{

    final GroupListItemsActivity activity;

    ListItemClickListener(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        Task task = (Task)adapterview.getItemAtPosition(position);
        if (!task.isDeleted)
        {
            activity.editItem(task.itemId);
        }
    }
}
