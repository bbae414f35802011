/*
 * Carries out the choice made in the sliding options menu for one task. Edit opens the editor,
 * mark complete and mark incomplete send an edit with the Completed or Pending status, and restore
 * sends a GroupListItemRestore. All of these act on the stored item's itemId within the activity's
 * listUri.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.group.EditItemStatus;
import com.IXTENO.group.GroupListItemRestore;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.Task;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

/**
 * Handles the per-item options menu. Each choice sends one request for this item through GroupsModel.send
 * or opens the editor.
 */
final class SlideMenuOptionsItemListener
    implements OnSlideMenuItemSelectedListener
{

    final GroupListItemsActivity activity;
    /**
     * The task is fixed when the menu is set up, so a choice always acts on the item the menu was
     * opened for.
     */
    final Task item;

    SlideMenuOptionsItemListener(GroupListItemsActivity activity, Task item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        switch (slidingmenuitemdata.position)
        {
        case R.id.slide_menu_item_options_edit:
            activity.editItem(item.itemId);
            break;

        case R.id.slide_menu_item_options_mark_complete:
            activity.service.send(GroupStore.editListItem(activity.listUri, item.itemId).withStatus(EditItemStatus.Completed));
            break;

        case R.id.slide_menu_item_options_mark_incomplete:
            activity.service.send(GroupStore.editListItem(activity.listUri, item.itemId).withStatus(EditItemStatus.Pending));
            break;

        case R.id.slide_menu_item_options_restore:
            activity.service.send(new GroupListItemRestore(activity.listUri, item.itemId));
            break;

        // An id with no match sends nothing but still closes the menu below.
        default:
            break;
        }
        // This runs after every branch, so the menu closes whether or not a request was sent.
        activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
