/*
 * Menu action that, when run, passes its stored context and contact record to
 * InviteManager.sendInvitesInfoNow; it holds no other state.
 */
package com.IXTENO.invite;

import android.content.Context;

import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class ContactRemoveCallback
    implements InviteMenuItemAction
{

    final Context context;
    final ContactRecord request;

    ContactRemoveCallback(Context context, ContactRecord request)
    {
        this.context = context;
        this.request = request;
    }

    @Override
    public final void runAction()
    {
        InviteManager.sendInvitesInfoNow(context, request);
    }
}
