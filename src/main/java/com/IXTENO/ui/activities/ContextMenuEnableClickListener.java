package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.Task;

/**
 * Sends a delete request for this item with setEnabled(true) through send, then closes the
 * slide menu. ContextMenuDisableClickListener does the same with false.
 */
final class ContextMenuEnableClickListener
    implements View.OnClickListener
{

    final GroupListItemsActivity activity;
    final Task item;

    ContextMenuEnableClickListener(GroupListItemsActivity activity, Task item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("ContextSlideMenu Bottom item Clicked", GroupListItemsActivity.class);
        activity.service.send(GroupStore.deleteListItem(activity.listUri, item.itemId).withRemoveDeletedItem(true));
        activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
