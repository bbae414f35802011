/*
 * Records the long-pressed member as the activity's selectedAdmin and slides open the secondary
 * menu. The trash action there reads that same selection.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.Alaska;
import com.IXTENO.group.GroupMember;

/**
 * Long press opens the admin context menu, except on the row whose uri tail equals the user's own
 * PIN.
 */
final class GroupAdminLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    GroupAdminLongClickListener(GroupAdminEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        GroupMember groupmember = (GroupMember)activity.adminAdapter.getItem(position);
        String uri = groupmember.uri;
        // The PIN is the text after the last slash, so a uri ending in /ABC123 gives ABC123. With
        // no slash, lastIndexOf returns -1 and the whole uri is used.
        String memberPin = uri.substring(1 + uri.lastIndexOf("/"), uri.length());
        String ownPin = Alaska.getContactCache().pin;
        if (uri != null && !memberPin.equals(ownPin))
        {
            activity.selectedAdmin = groupmember;
            activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
        }
        // The press is reported as not consumed in both branches.
        return false;
    }

    final GroupAdminEditActivity activity;


}
