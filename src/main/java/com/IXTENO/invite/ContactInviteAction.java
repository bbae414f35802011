/*
 * Condition that sends an invitation for a scanned contact once its pinned-user record has
 * resolved. check reports false while trust is MAYBE. Otherwise it reports blocked items for the
 * matching subscriptions, sends the invitation from the stored name, number, id and label, and
 * reports true.
 */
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

final class ContactInviteAction
    implements Condition
{

    final String contactId;
    final String name;
    final String number;
    final InviteManager manager;
    final String label;

    ContactInviteAction(InviteManager manager, String contactId, String name, String number, String label)
    {
        this.manager = manager;
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        this.label = label;
    }

    @Override
    public final boolean check()
    {
        BbmdsModel bbmdsmodel = Alaska.getMessageModel();
        List<String> userUris = new ArrayList<>();
        PinnedUser pinneduser = bbmdsmodel.getPinToUser(contactId);
        boolean done;
        // MAYBE leaves the condition unmet and sends nothing; YES and NO both go on to send.
        if(pinneduser.trust == TriState.MAYBE)
        {
            done = false;
        } else
        {
            // Adds the pinned user's URI once per matching subscription. Three subscriptions with
            // one match give a one-element list; no match gives an empty list, which is still
            // passed on below.
            for(RecentUpdateSubscription recentupdatesubscription : (List<RecentUpdateSubscription>)(List) manager.contacts.getValue())
            {
                if(recentupdatesubscription.userUri.equals(pinneduser.userUri))
                {
                    userUris.add(pinneduser.userUri);
                }
            }
            InviteManager.sendBlockedItems(userUris, RecentUpdateType.ContactInvitation);
            InviteManager.sendInvitationFromScan(manager, name, number, contactId, label);
            done = true;
        }
        return done;
    }

}
