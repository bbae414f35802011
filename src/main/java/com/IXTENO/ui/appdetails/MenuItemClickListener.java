/*
 * Handles a click on the admin footer of the member slide menu. If the activity is still alive and
 * is a SlidingMenuActivity, it returns the menu to the content. It then posts DelayedMenuAction to
 * run 300 ms later.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.Contact;
import com.IXTENO.ui.activities.SlidingMenuActivity;

final class MenuItemClickListener implements View.OnClickListener
{
    final GroupMembersFragment owner;
    final int menuItemId;
    final Contact member;

    MenuItemClickListener(GroupMembersFragment fragment, int itemId, Contact contact)
    {
    	owner = fragment;
    	menuItemId = itemId;
    	member = contact;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("menu onClick", GroupMembersFragment.class);
        final Activity parent = owner.getActivity();
        if (parent != null && !parent.isFinishing() && parent instanceof SlidingMenuActivity)
        {
            ((SlidingMenuActivity) parent).slidingMenuHelper.slidingMenu.showContent(true);
        }
        
        // new Handler() binds to the looper of the thread running onClick, so DelayedMenuAction
        // runs on that same thread.
        final Handler h = new Handler();
        h.postDelayed(new DelayedMenuAction(this), 300);
    }
}
