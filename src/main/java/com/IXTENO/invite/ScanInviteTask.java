/*
 * Invites the user whose pin is in a scanned QR text to the owner's senderUri group. Once the
 * pinned user's trust is no longer MAYBE, it asks to unblock that user if the contacts list holds
 * them. It then sends the group invite with senderName. Short scans are logged and reported as
 * done.
 */
package com.IXTENO.invite;

import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.Condition;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.model.RecentUpdateType;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

/**
 * A task which asynchronous processes an action resulting from a receiving invite
 */
final class ScanInviteTask implements Condition
{
    final InviteManager owner;
    final Intent intent;

    ScanInviteTask(InviteManager managerGlob, Intent scanData)
    {
        owner = managerGlob;
        intent = scanData;
    }

    @Override
    public final boolean check()
    {
        boolean completed = false;
        final BbmdsModel model = Alaska.getMessageModel();
        final String scanText = intent.getStringExtra("SCAN_RESULT");
        if (!TextUtils.isEmpty(scanText) && scanText.length() >= 28)
        {
            // The pin is the eight characters at indices 4 to 11; the 28-character minimum
            // guarantees they exist.
            final String userPin = scanText.substring(4, 12);
            final List<String> blockedList = new ArrayList<String>();
            final PinnedUser user = model.getPinToUser(userPin);
            if (user.trust == TriState.MAYBE)
            {
                // No request has been sent yet, so a later check repeats the whole step cleanly.
                return false;
            }

            // Collect the scanned user for each matching entry of the contacts list
            for (RecentUpdateSubscription contactRecord : owner.contacts.getValue())
            {
                // A user matching several entries is added once per entry.
                if (contactRecord.userUri.equals(user.userUri))
                {
                    blockedList.add(user.userUri);
                }
            }
            // An empty list sends no request.
            InviteManager.sendBlockedItems(blockedList, RecentUpdateType.ContactInvitation);
            InviteManager.sendInvitationFromScan(owner, owner.senderUri, owner.senderName, userPin, scanText);
            completed = true;
        }
        else
        {
            BbmLog.logErrorMessage("Unexpected QR content %s", scanText);
            // A malformed scan counts as finished, so it is not checked again.
            completed = true;
        }
        return completed;
    }
}
