/*
 * Orders GroupMemberEntry rows by label, ignoring case, for the sort in MembersLoader; for
 * example, "alice" sorts before "Bob".
 */
package com.IXTENO.ui.appdetails;

import java.util.Comparator;

final class MemberNameComparator implements Comparator
{
    final MembersLoader owner;

    MemberNameComparator(MembersLoader loader)
    {
    	owner = loader;
    }

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        final GroupMemberEntry lhsMember = (GroupMemberEntry) lhs;
        final GroupMemberEntry rhsMember = (GroupMemberEntry) rhs;
        return lhsMember.label.compareToIgnoreCase(rhsMember.label);
    }
}
