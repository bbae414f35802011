package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.groups.GroupRequests;
import com.IXTENO.groups.GroupsModelImpl;
import com.IXTENO.group.Task;

/**
 * Sends a delete request for this item with setEnabled(false) through remove2, then closes the
 * slide menu. It logs the same gesture label as ContextMenuEnableClickListener.
 */
final class ContextMenuDisableClickListener
    implements View.OnClickListener
{

    final GroupListItemsActivity activity;
    final Task item;

    ContextMenuDisableClickListener(GroupListItemsActivity grouplistitemsactivity, Task task)
    {
        activity = grouplistitemsactivity;
        item = task;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("ContextSlideMenu Bottom item Clicked", GroupListItemsActivity.class);
        ((GroupsModelImpl) activity.groupsModel).remove2(GroupRequests.deleteListItem(activity.groupUri, item.itemId2).setEnabled(false));
        activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
