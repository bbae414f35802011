/*
 * Handles a short tap on a member row: it records the position, clears longPressed and starts
 * MemberTapHandler.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final GroupMembersFragment owner;

    ItemClickListener(GroupMembersFragment fragment)
    {
    	owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        BbmLog.logGestureEvent("mOnItemClickListener onItemClick", GroupMembersFragment.class);
        owner.selectedPosition = position;
        // Must be reset here, because an earlier long press leaves it true.
        owner.longPressed = false;
        owner.selectionAction.start();
    }
}
