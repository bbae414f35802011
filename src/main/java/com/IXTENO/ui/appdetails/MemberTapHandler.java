/*
 * Decides what a tap or long press on a member row does, reading selectedPosition and longPressed
 * from the fragment. It resolves the row's contact and classifies the member as self, holder of an
 * outgoing pending invite, existing contact, or other. It then opens a screen on a tap, or calls
 * showMemberMenu with the matching type on a long press. It returns false in the cases the code
 * marks as loading, and true once it has acted or has nothing to do.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.Contact;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.ui.activities.OwnProfileActivity;
import com.IXTENO.util.TriState;

final class MemberTapHandler extends AutoMonitor
{
    final GroupMembersFragment owner;

    MemberTapHandler(GroupMembersFragment fragment)
    {
    	owner = fragment;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        final GroupMemberEntry entry = (GroupMemberEntry) owner.membersAdapter.getItem(owner.selectedPosition);
        // The entry's groupKey looks up the group contact, whose syncState gates everything: NO
        // returns true with no action, and MAYBE returns false.
        final Contact member = owner.appComponent.client.getGroupContact(entry.groupKey);
        
        switch (member.syncState)
        {
        case NO:
            return true;
        case MAYBE:
            return false;
        default:
            // keep processing
        }
        
        // Inactive rows take this path only on a long press. A short tap on them goes on through
        // the checks below.
        if (entry.type == GroupMemberType.INACTIVE && owner.longPressed)
        {
            return owner.showMemberMenu(member, R.id.slide_menu_item_groups_member_type_inactive_contact);
        }
        
        final LoadableList<PendingContact> invitations = owner.appComponent.store.getPendingContacts();
        // All three start as MAYBE. An unknown pin (isContact NO) sets them all to NO, so the
        // member falls through to the invite branch.
        TriState isSelf = TriState.MAYBE;
        TriState isExistingContact = TriState.MAYBE;
        TriState hasPendingInvite = TriState.MAYBE;

        final TriState isContact = owner.appComponent.store.getPinToUserDetails(member.pin);
        if (TriState.NO == isContact)
        {
            isSelf = TriState.NO;
            isExistingContact = TriState.NO;
            hasPendingInvite = TriState.NO;
        }
        else if (TriState.YES == isContact)
        {
            final PinnedUser user = owner.appComponent.store.getPinToUser(member.pin);
            final String currentRdvUri = owner.appComponent.store.getCurrentUserUri();
            // Self is detected by comparing these two URIs, so an empty one returns false.
            if (user.userUri.isEmpty() || currentRdvUri.isEmpty())
            {
                // cannot determine user's role without a uri
                return false;
            }
            
            if (currentRdvUri.equals(user.userUri))
            {
                hasPendingInvite = TriState.NO;
                isSelf = TriState.YES;
                isExistingContact = TriState.NO;
            }
            else
            {
                isSelf = TriState.NO;
                if (invitations.isLoaded())
                {
                    // wait for the invitations to load before making a decision
                    return false;
                }

                hasPendingInvite = TriState.NO;
                for (int index = 0; index < invitations.size(); index++)
                {
                    final PendingContact invitation = invitations.get(index);
                    // Only outgoing invitations count, and once YES is set it stays YES. For
                    // example, invitations [incoming match, outgoing match] give YES.
                    hasPendingInvite = invitation.userUri.equals(user.userUri) && !invitation.incoming ? TriState.YES : hasPendingInvite;
                }
                
                if (TriState.YES != hasPendingInvite)
                {
                    // Checked only when there is no outgoing invite. A MAYBE answer asks the store
                    // for contacts and returns false.
                    isExistingContact = owner.appComponent.store.getContactDetails(user.userUri);
                    if (isExistingContact == TriState.MAYBE)
                    {
                        owner.appComponent.store.getContacts();
                        return false;
                    }
                }
            }
            
        }
        else
        {
            // still loading
            return false;
        }
        
        // Branches run in this order: self, pending invite, existing contact, everyone else. For
        // example, a long press on a non-contact with no invite ends in the non_contact menu, and
        // a tap ends in inviteContact.
        if (isSelf == TriState.YES)
        {
            if (!owner.longPressed)
            {
                final Intent i = new Intent(owner.getActivity(), OwnProfileActivity.class);
                owner.getActivity().startActivity(i);
            }
            
            // no menu for self
            return true;
        }
        
        if (hasPendingInvite == TriState.YES)
        {
            if (!owner.longPressed)
            {
                owner.openPendingInvite(member);
                return true;
            }
            
            return owner.showMemberMenu(member, R.id.slide_menu_item_groups_member_type_pending_invite);
        }
        
        if (isExistingContact == TriState.YES)
        {
            if (!owner.longPressed)
            {
                owner.openConversation(member);
                return true;
            }
            
            return owner.showMemberMenu(member, R.id.slide_menu_item_groups_member_type_contact);
        }
        
        if (!owner.longPressed)
        {
            owner.inviteContact(member);
            return true;
        }
        
        return owner.showMemberMenu(member, R.id.slide_menu_item_groups_member_type_non_contact);
    }
}
