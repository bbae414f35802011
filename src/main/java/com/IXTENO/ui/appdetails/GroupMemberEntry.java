/*
 * Wraps one row of the group members list: either an active GroupMember or an inactive TimedUri,
 * plus its label and the URI that keys the member lookup.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.group.GroupMember;
import com.IXTENO.group.TimedUri;
import com.IXTENO.d.store.Element;

public final class GroupMemberEntry
{
    final Element payload;
    final String groupKey;
    final int type;
    final String label;

    /**
     * Payload keeps the GroupMember so binding can cast it back and read its admin flag.
     */
    public GroupMemberEntry(final GroupMember groupMember, final String label) {
        this.type = GroupMemberType.ACTIVE;
        this.payload = groupMember;
        this.label = label;
        this.groupKey = groupMember.uri;
    }

    public GroupMemberEntry(final TimedUri timedUri, final String label) {
        this.type = GroupMemberType.INACTIVE;
        this.payload = timedUri;
        this.label = label;
        this.groupKey = timedUri.uri;
    }
}
