/*
 * Invite menu action that gets the InviteManager from getInstance with the application context and
 * asks it to send SMS invites. The activity is passed as the context and a null list is passed as
 * the recipients argument.
 */
package com.IXTENO.ui.activities;

import android.content.Context;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

import java.util.List;

final class SyncContactsAction implements InviteMenuItemAction
{
    final MainActivity activity;
    
    SyncContactsAction(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void runAction()
    {
        final InviteManager localInviteManager = InviteManager.getInstance(this.activity.getApplicationContext());
        Context localContext = this.activity;
        List localList = null;
        localInviteManager.sendSmsInvites(localContext, localList);
    }
}
