/*
 * Invite menu action that starts a contact sync through the invite manager instance for the
 * application context.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class SyncAction
    implements InviteMenuItemAction
{
    final MainActivity mainActivity;

    SyncAction(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void runAction()
    {
        // The manager is obtained with the application context, not the activity.
        InviteManager.getInstance(mainActivity.getApplicationContext()).syncContacts();
    }
}
