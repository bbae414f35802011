/*
 * Invite menu action that, when run, asks the invite manager to start a barcode scan from the main
 * activity for the current user.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class ActivityLaunchAction
    implements InviteMenuItemAction
{
    /**
     * Host activity that the scan call is started from.
     */
    final MainActivity mainActivity;

    ActivityLaunchAction(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void runAction()
    {
        // Starts an invite barcode scan with 1000 and the user's own URI.
        InviteManager.startBarcodeScan(mainActivity, 1000, Alaska.getMessageModel().getCurrentUserUri());
    }
}
