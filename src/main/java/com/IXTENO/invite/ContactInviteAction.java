package com.IXTENO.invite;

import com.IXTENO.Alaska;
import com.IXTENO.async.Condition;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.model.RecentUpdateType;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a contact invitation once the PIN lookup for contactId has settled.
 */
final class ContactInviteAction
    implements Condition
{

    final String contactId;
    final String name;
    final String number;
    final InviteManager manager;
    final String label;

    ContactInviteAction(InviteManager invitemanager, String s1, String s2, String s3, String s4)
    {
        manager = invitemanager;
        contactId = s1;
        name = s2;
        number = s3;
        label = s4;
    }

    @Override
    public final boolean check()
    {
        BbmdsModel bbmdsmodel = Alaska.getMessageModel();
        List<String> arraylist = new ArrayList<>();
        PinnedUser pinneduser = bbmdsmodel.getPinToUser(contactId);
        boolean flag;
        // Both YES and NO go ahead; only a pending lookup returns false.
        if(pinneduser.trust == TriState.MAYBE)
        {
            flag = false;
        } else
        {
            // Adds the URI once per matching subscription, so the list may be empty or hold
            // duplicates.
            for(RecentUpdateSubscription recentupdatesubscription : (List<RecentUpdateSubscription>)(List) manager.contacts.getValue())
            {
                if(recentupdatesubscription.userUri.equals(pinneduser.userUri))
                {
                    arraylist.add(pinneduser.userUri);
                }
            }
            InviteManager.sendBlockedItems(arraylist, RecentUpdateType.ContactInvitation);
            // Runs after sendBlockedItems, even when the list is empty.
            InviteManager.sendInvitationFromScan(manager, name, number, contactId, label);
            flag = true;
        }
        return flag;
    }

}
