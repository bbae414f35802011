/*
 * Menu action that starts email invites to every address in its contact record through the
 * manager's sendEmailInvites.
 */
package com.IXTENO.invite;

import android.app.Activity;

import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class PermissionRequestCallback
    implements InviteMenuItemAction
{

    final Activity activity;
    final ContactRecord request;
    final InviteManager manager;

    PermissionRequestCallback(InviteManager manager, Activity activity, ContactRecord request)
    {
        this.manager = manager;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void runAction()
    {
        // The list is copied into a String array sized to its current length; an empty list yields
        // an empty array.
        manager.sendEmailInvites(request.emails.toArray(new String[request.emails.size()]));
    }
}
