/*
 * Confirm handler for the new-admin picker that makes each selected member an admin and then
 * leaves the group.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupStore;

final class GroupSelectAdminConfirmListener
    implements android.view.View.OnClickListener
{

    final GroupSelectNewAdminActivity activity;

    GroupSelectAdminConfirmListener(GroupSelectNewAdminActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar PositiveButton Clicked", GroupSelectNewAdminActivity.class);
        // Admin requests are all sent before the leave request, and an empty selection sends only
        // the leave.
        for (GroupMember groupmember : activity.members)
        {
            Contact contact = activity.groupStore.getGroupContact(groupmember.uri);
            // The contact's uri, looked up from the member uri, names the new admin.
            activity.groupStore.send(GroupStore.addGroupAdmin(contact.uri, activity.groupUri));
        }

        activity.groupStore.send(GroupStore.leaveGroup(activity.groupUri));
        activity.finish();
    }
}
