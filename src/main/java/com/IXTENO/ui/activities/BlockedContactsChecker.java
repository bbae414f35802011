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

/**
 * Checks the invite results against the user URIs in settingsLoader's items. If any invitee
 * matches, it asks the user before sending; otherwise it sends straight away.
 */
final class BlockedContactsChecker
    extends AutoMonitor
{

    BlockedContactsChecker(InviteActivity inviteactivity)
    {
        super();
        activity = inviteactivity;
    }

    /**
     * Returns false without acting when any code-0 or code-1 invitee still has trust MAYBE.
     * Returns true once it has either shown the dialog or taken the send path.
     */
    @Override
    protected final boolean launchInAppUpgrade()
    {
        boolean flag = false;
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        ArrayList arraylist2 = new ArrayList();
        boolean flag1 = activity.settingsLoader.isLoaded();
        boolean flag2 = false;
        // Only results with code 0 or 1 are collected. Any other code is skipped and never sent.
        for (Iterator iterator = InviteActivity.tags.iterator(); iterator.hasNext();)
        {
            VanityPinResult vanitypinresult = (VanityPinResult)iterator.next();
            switch (vanitypinresult.resultCode)
            {
            default:
                break;

            case 0: // '\0'
                // Every code-0 or code-1 result goes into arraylist, matched or not. The whole
                // list is what gets sent, either after the dialog or directly.
                arraylist.add(vanitypinresult);
                PinnedUser pinnedusercontact1 = activity.appContainer.store.getPinToUser(vanitypinresult.nickname);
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
                        // items is added once per match, so arraylist1 and arraylist2 can hold
                        // duplicates.
                        if (recentupdatesubscription.userUri.equalsIgnoreCase(pinnedusercontact1.userUri))
                        {
                            arraylist1.add(pinnedusercontact1.pin);
                            arraylist2.add(pinnedusercontact1.userUri);
                            flag2 = true;
                        }
                    }

                }
                break;

            // Same handling as code 0.
            case 1: // '\001'
                arraylist.add(vanitypinresult);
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
                            arraylist1.add(pinnedusercontact.pin);
                            arraylist2.add(pinnedusercontact.userUri);
                            flag2 = true;
                        }
                    } while (true);
                }
                break;
            }
        }

        if (!flag1)
        {
            // flag2 is true when at least one invitee with trust YES matched an item.
            if (flag2)
            {
                // Some invitees are blocked: ask before unblocking them
                String s = arraylist2.size() <= 1 ? activity.getString(R.string.contact_is_blocked) : activity.getString(R.string.contacts_are_blocked);
                String s1 = arraylist2.size() <= 1 ? activity.getString(R.string.contact_will_be_removed_from_blocked_list) : activity.getString(R.string.contacts_will_be_removed_from_blocked_list);
                String s2 = "";
                // Each PIN gets a leading space. For example, "A1" and "B2" give " A1 B2".
                for (int i = 0; i < arraylist1.size(); i++)
                {
                    s2 = (new StringBuilder()).append(s2).append(" ").append((String)arraylist1.get(i)).toString();
                }

                (new android.app.AlertDialog.Builder(activity)).setTitle(s).setMessage(String.format(s1, new Object[] {
                    s2
                })).setPositiveButton(R.string.ok, new UnblockDialogListener(this, arraylist2, arraylist)).setNegativeButton(R.string.cancel, null).create().show();
            } else
            if (InviteActivity.checkSecurityAnswerLength(activity))
            {
                InviteActivity.sendInvites(activity, arraylist);
                activity.finish();
            }
            // True is returned even while the dialog is still open. From there, only its OK button
            // sends.
            flag = true;
        }
        return flag;
    }

    final InviteActivity activity;
}
