package com.IXTENO.invite;

import com.IXTENO.conversation.SortedListModel;
import com.IXTENO.async.Value;
import com.IXTENO.model.Invitation2;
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
        Invitation2 lhsi = (Invitation2) lhs;
        Invitation2 rhsi = (Invitation2) rhs;
        // Sorts on the sign of rhs minus lhs timestamps, newest first. Example: lhs 100 and rhs
        // 200 give sign(100).
        return ToastUtil.sign(rhsi.timestamp - lhsi.timestamp);
    }
}
