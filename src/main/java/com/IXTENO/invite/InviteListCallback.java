/*
 * Menu action that sends an SMS invite to its contact record's single phone number, through the
 * manager's sendSmsInvites with the stored activity.
 */
package com.IXTENO.invite;

import android.app.Activity;

import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

import java.util.ArrayList;

final class InviteListCallback
    implements InviteMenuItemAction
{

    final InviteManager manager;
    final ContactRecord request;
    final Activity activity;

    InviteListCallback(InviteManager manager, ContactRecord request, Activity activity)
    {
        this.manager = manager;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public final void runAction()
    {
        ArrayList<String> phones = new ArrayList<>();
        // Wrapped as a one-element list because sendSmsInvites takes a list.
        phones.add(request.phone);
        // The phone is added even when null, so sendSmsInvites gets whatever the record holds.
        manager.sendSmsInvites(activity, phones);
    }
}
