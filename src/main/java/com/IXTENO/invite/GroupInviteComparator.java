/*
 * Orders group invitations newest first: the result comes from the rhs timestamp minus the lhs
 * timestamp. With lhs at 100 and rhs at 200 the result is positive and lhs sorts after rhs.
 */
package com.IXTENO.invite;

import com.IXTENO.conversation.SortedListModel;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.util.ToastUtil;

final class GroupInviteComparator extends SortedListModel
{
    final AddContactsFragment fragment;

    GroupInviteComparator(AddContactsFragment fragment, Value model)
    {
        super(model);
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        GroupInvitation lhsi = (GroupInvitation) lhs;
        GroupInvitation rhsi = (GroupInvitation) rhs;
        return ToastUtil.sign(rhsi.timestamp - lhsi.timestamp);
    }
}
