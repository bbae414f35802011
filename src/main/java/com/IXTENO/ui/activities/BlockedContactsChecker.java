/*
 * Decides, each time the monitor runs, whether the invite screen's pending tags can be sent now.
 * It walks InviteActivity.tags and collects every result with code 0 or 1 as an invitee. For each
 * invitee whose stored trust is YES, it looks the contact's URI up in the list held by
 * settingsLoader and records the PIN and URI of every match. Any matches open a confirmation
 * dialog whose OK button hands the URIs and invitees to UnblockDialogListener. With no matches,
 * the invites go out directly once the security answer check passes.
 */
package com.IXTENO.ui.activities;

import android.app.AlertDialog;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class BlockedContactsChecker
    extends AutoMonitor
{

    BlockedContactsChecker(InviteActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Returns true once it has acted, either by showing the dialog or by trying to send. It does
     * nothing and returns false when settingsLoader.isLoaded() reports true at the start or any
     * invitee has trust MAYBE, because flag1 then stays or becomes true.
     */
    @Override
    protected final boolean launchInAppUpgrade()
    {
        boolean acted = false;
        ArrayList invitees = new ArrayList();
        ArrayList blockedPins = new ArrayList();
        ArrayList blockedUris = new ArrayList();
        boolean flag1 = activity.settingsLoader.isLoaded();
        boolean anyBlocked = false;
        // Results with codes other than 0 or 1 fall to default, so they are neither sent nor
        // checked.
        for (Iterator iterator = InviteActivity.tags.iterator(); iterator.hasNext();)
        {
            VanityPinResult vanitypinresult = (VanityPinResult)iterator.next();
            switch (vanitypinresult.resultCode)
            {
            default:
                break;

            case 0: // '\0'
                // Every code-0 or code-1 result goes into invitees, matched or not. The whole
                // list is what gets sent, either after the dialog or directly.
                invitees.add(vanitypinresult);
                PinnedUser pinnedusercontact1 = activity.appContainer.store.getPinToUser(vanitypinresult.nickname);
                // A MAYBE trust only sets flag1. The break leaves the switch, not the loop, so
                // later tags are still collected. Any trust other than MAYBE or YES adds nothing
                // to the blocked lists.
                if (pinnedusercontact1.trust == TriState.MAYBE)
                {
                    flag1 = true;
                    break;
                }
                if (pinnedusercontact1.trust == TriState.YES)
                {
                    RecentUpdateSubscription recentupdatesubscription;
                    for (Iterator iterator2 = ((List)activity.settingsLoader.getValue()).iterator(); iterator2.hasNext();)
                    {
                        recentupdatesubscription = (RecentUpdateSubscription)iterator2.next();
                        // URIs are compared case-insensitively. A contact that matches several
                        // items is added once per match, so blockedPins and blockedUris can hold
                        // duplicates.
                        if (recentupdatesubscription.userUri.equalsIgnoreCase(pinnedusercontact1.userUri))
                        {
                            blockedPins.add(pinnedusercontact1.pin);
                            blockedUris.add(pinnedusercontact1.userUri);
                            anyBlocked = true;
                        }
                    }

                }
                break;

            case 1: // '\001'
                // Same handling as code 0, written as a do/while that stops when the iterator runs
                // out.
                invitees.add(vanitypinresult);
                PinnedUser pinnedusercontact = activity.appContainer.store.getPinToUser(vanitypinresult.nickname);
                if (pinnedusercontact.trust == TriState.MAYBE)
                {
                    flag1 = true;
                    break;
                }
                if (pinnedusercontact.trust == TriState.YES)
                {
                    Iterator iterator1 = ((List)activity.settingsLoader.getValue()).iterator();
                    do
                    {
                        if (!iterator1.hasNext())
                        {
                            break;
                        }
                        RecentUpdateSubscription recentupdatesubscription1 = (RecentUpdateSubscription)iterator1.next();
                        if (recentupdatesubscription1.userUri.equalsIgnoreCase(pinnedusercontact.userUri))
                        {
                            blockedPins.add(pinnedusercontact.pin);
                            blockedUris.add(pinnedusercontact.userUri);
                            anyBlocked = true;
                        }
                    } while (true);
                }
                break;
            }
        }

        // flag1 still being false means no invitee was undecided and the isLoaded() check at the
        // start did not hold.
        if (!flag1)
        {
            // anyBlocked is true when at least one invitee with trust YES matched an item.
            if (anyBlocked)
            {
                // Some invitees are blocked: ask before unblocking them
                String title = blockedUris.size() <= 1 ? activity.getString(R.string.contact_is_blocked) : activity.getString(R.string.contacts_are_blocked);
                // Singular or plural wording depends on blockedUris.size(), which counts duplicate
                // matches. For example, one contact matching two items gives size 2 and the plural
                // strings.
                String message = blockedUris.size() <= 1 ? activity.getString(R.string.contact_will_be_removed_from_blocked_list) : activity.getString(R.string.contacts_will_be_removed_from_blocked_list);
                // Each PIN is prefixed with a space, so pins A and B give " A B". This string is
                // the only format argument passed to message.
                String pinList = "";
                for (int i = 0; i < blockedPins.size(); i++)
                {
                    pinList = (new StringBuilder()).append(pinList).append(" ").append((String)blockedPins.get(i)).toString();
                }

                (new android.app.AlertDialog.Builder(activity)).setTitle(title).setMessage(String.format(message, new Object[] {
                    pinList
                })).setPositiveButton(R.string.ok, new UnblockDialogListener(this, blockedUris, invitees)).setNegativeButton(R.string.cancel, null).create().show();
            } else
            if (InviteActivity.checkSecurityAnswerLength(activity))
            {
                // Reached only with no blocked matches and a passing security check, and the
                // activity closes after sending. If the check fails, nothing is sent.
                InviteActivity.sendInvites(activity, invitees);
                activity.finish();
            }
            // Set whenever the early exit did not apply, which includes the dialog case and a
            // failed security check.
            acted = true;
        }
        return acted;
    }

    final InviteActivity activity;
}
