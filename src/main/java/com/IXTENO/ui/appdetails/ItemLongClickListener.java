/*
 * Handles a long press like a tap, but sets longPressed so that MemberTapHandler shows the member
 * menu instead of opening a screen.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;

final class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{
    final GroupMembersFragment owner;

    ItemLongClickListener(GroupMembersFragment fragment)
    {
    	owner = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        BbmLog.logGestureEvent("mOnItemLongClickListener onItemLongClick", GroupMembersFragment.class);
        owner.selectedPosition = position;
        owner.longPressed = true;
        owner.selectionAction.start();
        // Returning true consumes the long press, so the item click listener does not also fire.
        return true;
    }
}
