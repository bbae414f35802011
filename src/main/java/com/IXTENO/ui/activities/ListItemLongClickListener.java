/*
 * On a long press, fills the secondary menu for the pressed task and slides it open.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.group.Task;
import com.IXTENO.util.TriState;

final class ListItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{

    final GroupListItemsActivity activity;

    ListItemLongClickListener(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        Task task = (Task)adapterview.getItemAtPosition(position);
        // A null task, or a task whose sync state is NO, gets no menu.
        if (task != null && task.syncState != TriState.NO)
        {
            // The menu is filled for this task before it is shown, so the open menu acts on the
            // pressed item.
            activity.setupItemMenu(activity.secondaryMenuFragment, task);
            activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
        }
        // Returning true consumes the long press every time, even when no menu is shown, so a
        // normal item click does not follow it.
        return true;
    }
}
