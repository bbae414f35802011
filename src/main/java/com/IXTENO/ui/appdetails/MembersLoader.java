/*
 * Derives the rows of the member list: one GroupMemberEntry per group member and, when the current
 * user is a group admin, one per inactive contact. Each row is labelled with its group contact's
 * display name, and the rows are sorted by label, ignoring case. The group URI and the client come
 * from the owning fragment, where onCreateView sets groupUri.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.async.LoadableList;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.TimedUri;
import com.IXTENO.conversation.DerivedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MembersLoader extends DerivedList<GroupMemberEntry>
{
    final GroupMembersFragment owner;

    MembersLoader(GroupMembersFragment fragment)
    {
    	owner = fragment;
    }

    @Override
    protected final List<GroupMemberEntry> computeValues()
    {
        List<GroupMemberEntry> result = new ArrayList<GroupMemberEntry>();
        
        final LoadableList<GroupMember> members = owner.appComponent.client.observeMembers(owner.groupUri);
        if (members.isLoaded())
        {
            result = new ArrayList<GroupMemberEntry>();
        }
        else
        {
            // Each member uri is looked up with getGroupContact, and that contact's display name
            // becomes the entry label used for sorting.
            for (GroupMember member : members.getValue())
            {
                final Contact contact = owner.appComponent.client.getGroupContact(member.uri);
                result.add(new GroupMemberEntry(member, contact.displayName));
            }
            
            final GroupSettings settings = owner.appComponent.client.getGroup(owner.groupUri);
            if (settings.isAdmin)
            {
                final LoadableList<TimedUri> invites = owner.appComponent.client.observeInactiveContacts(owner.groupUri);
                if (invites.isLoaded())
                {
                    result = new ArrayList<GroupMemberEntry>();
                }
                else
                {
                    for (TimedUri invite : invites.getValue())
                    {
                        // Inactive contacts are added as entries built from the TimedUri, labelled
                        // the same way as members.
                        final Contact contact = owner.appComponent.client.getGroupContact(invite.uri);
                        result.add(new GroupMemberEntry(invite, contact.displayName));
                    }
                }
            }
            
            // One sort covers members and inactive contacts together, so both kinds interleave by
            // name.
            Collections.sort(result, new MemberNameComparator(this));
        }
        
        return result;
    }
}
