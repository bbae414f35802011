package com.IXTENO.invite;

import android.app.Activity;

import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

/**
 * Menu action that sends email invites to every address of the record.
 */
final class PermissionRequestCallback
    implements InviteMenuItemAction
{

    final Activity activity;
    final ContactRecord request;
    final InviteManager manager;

    PermissionRequestCallback(InviteManager invitemanager, Activity activity1, ContactRecord contactrecord)
    {
        manager = invitemanager;
        activity = activity1;
        request = contactrecord;
    }

    @Override
    public final void runAction()
    {
        // The array is sized to the list, so an empty list gives an empty array.
        manager.sendEmailInvites(request.emails.toArray(new String[request.emails.size()]));
    }
}
