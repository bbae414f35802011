/*
 * OK handler of the blocked-contacts dialog that BlockedContactsChecker shows. It passes the
 * blocked URIs to InviteManager as contact invitation items. Then, if the security answer check
 * passes, it sends the invitees and closes the screen.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

import com.IXTENO.BbmLog;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.RecentUpdateType;

import java.util.ArrayList;

final class UnblockDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    UnblockDialogListener(BlockedContactsChecker parentTask, ArrayList contactNames, ArrayList contacts)
    {
        super();
        this.parentTask = parentTask;
        this.contactNames = contactNames;
        this.contacts = contacts;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        BbmLog.logGestureEvent("unblockContacts Dialog onPositive button Clicked", InviteActivity.class);
        // contactNames holds the matched URIs, duplicates included. The button index i is not
        // consulted.
        InviteManager.sendBlockedItems(contactNames, RecentUpdateType.ContactInvitation);
        // If the check fails, the blocked items have already been sent, but no invites go out and
        // the activity stays open.
        if (InviteActivity.checkSecurityAnswerLength(parentTask.activity))
        {
            InviteActivity.sendInvites(parentTask.activity, contacts);
            parentTask.activity.finish();
        }
    }

    final ArrayList contactNames;
    final ArrayList contacts;
    final BlockedContactsChecker parentTask;
}
