/*
 * Handles the admin edit screen's sliding menu. Item 0 sends a GroupMemberAdminRemove for the
 * admin chosen by long press, then slides back to the content and clears the selection.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupMemberAdminRemove;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class GroupAdminTrashListener
    implements OnSlideMenuItemSelectedListener
{

    GroupAdminTrashListener(GroupAdminEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        // Only item 0 has an action; any other index is ignored.
        switch (i)
        {
        case 0:
            BbmLog.logGestureEvent("menu trash onClick", GroupAdminEditActivity.class);
            GroupsModel groupsModel = activity.appCore;
            // selectedAdmin has to be set beforehand by the long-press listener, which opens this
            // menu.
            String adminUri = activity.selectedAdmin.uri;
            String groupUri = activity.groupUri;
            ((GroupStoreBase)groupsModel).send(new GroupMemberAdminRemove(adminUri, groupUri));
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            // After the selection is cleared, removing another admin needs a fresh long press.
            activity.selectedAdmin = null;
            break;
        default:
            break;
        }
    }

    final GroupAdminEditActivity activity;
}
