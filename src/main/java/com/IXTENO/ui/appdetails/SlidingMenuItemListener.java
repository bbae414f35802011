/*
 * Handles selection of the single action row in the member slide menu. It acts on the type fixed
 * when showMemberMenu built the menu, not on the selected item or id. A contact opens a
 * conversation, a non-contact starts an invite, and a pending invite opens the invitation; any
 * other type does nothing but still closes the menu.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.Contact;
import com.IXTENO.ui.activities.SlidingMenuActivity;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class SlidingMenuItemListener implements OnSlideMenuItemSelectedListener
{
    final GroupMembersFragment owner;
    final int menuItemId;
    final Contact member;
    final SlidingMenuActivity activity;

    SlidingMenuItemListener(GroupMembersFragment fragment, int itemId, Contact contact,
            SlidingMenuActivity parentActivity)
    {
    	owner = fragment;
        menuItemId = itemId;
        member = contact;
        activity = parentActivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData item, int id)
    {
        // Switching on the stored type works because each menu holds at most one action row, and
        // that row's id equals the type.
        switch (menuItemId)
        {
        case R.id.slide_menu_item_groups_member_type_contact:
            BbmLog.logGestureEvent("contact onItemClick", GroupMembersFragment.class);
            owner.openConversation(member);
            break;
        case R.id.slide_menu_item_groups_member_type_non_contact:
            BbmLog.logGestureEvent("non-contact onItemClick", GroupMembersFragment.class);
            owner.inviteContact(member);
            break;
        case R.id.slide_menu_item_groups_member_type_pending_invite:
            BbmLog.logGestureEvent("pending invite onItemClick", GroupMembersFragment.class);
            owner.openPendingInvite(member);
            break;
        default:
            break;
        }

        // Returns to the content after every selection, including the default case.
        activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
