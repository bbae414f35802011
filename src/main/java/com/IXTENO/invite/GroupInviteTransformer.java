/*
 * Maps each GroupInvitation in the source model to an ItemFilter that wraps it in a FilterItem
 * with source IncomingGroup. That source gives the row its header, its view type and its bind path
 * in FindFriendsAdapter.
 */
package com.IXTENO.invite;

import com.IXTENO.conversation.TransformedList;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupInvitation;

final class GroupInviteTransformer extends TransformedList
{
    final AddContactsFragment fragment; /**
     * Transforms {@link com.IXTENO.group.GroupInvitation GroupInvitations} into {@link ItemFilter}s, marking them as incoming requests.
     *
     */

    GroupInviteTransformer(AddContactsFragment fragment, Value model)
    {

        super(model);
        this.fragment = fragment;
    }

    @Override
    public Object transform(Object value)
    {
        GroupInvitation from = (GroupInvitation)value;
        FilterItem si = new FilterItem(from);
        return ItemFilter.of(si, ItemSource.IncomingGroup);
    }
}
