/*
 * Sorts pending contacts newest first from the rhs timestamp minus the lhs timestamp. With lhs at
 * 300 and rhs at 100 the result is negative, so lhs comes first.
 */
package com.IXTENO.invite;

import com.IXTENO.conversation.SortedListModel;
import com.IXTENO.async.Value;
import com.IXTENO.model.PendingContact;
import com.IXTENO.util.ToastUtil;

final class InvitationComparator extends SortedListModel
{
    final AddContactsFragment fragment;

    InvitationComparator(AddContactsFragment fragment, Value model)
    {
        super(model);
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        PendingContact lhsi = (PendingContact) lhs;
        PendingContact rhsi = (PendingContact) rhs;
        return ToastUtil.sign(rhsi.timestamp - lhsi.timestamp);
    }
}
