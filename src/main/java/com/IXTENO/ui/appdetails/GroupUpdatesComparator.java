package com.IXTENO.ui.appdetails;

import com.IXTENO.async.Value;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.conversation.SortedListModel;

/**
 * Sorted view over a group's updates, ordered by this compare method.
 */
final class GroupUpdatesComparator extends SortedListModel
{
    final GroupUpdatesFragment fragment;
    
    GroupUpdatesComparator(final GroupUpdatesFragment fragment, final Value value) {
        super(value);
        this.fragment = fragment;
    }
    
    // newest updates first
    @Override
    public final int compare(final Object o, final Object o2) {
        final GroupUpdate groupUpdate = (GroupUpdate)o;
        final GroupUpdate groupUpdate2 = (GroupUpdate)o2;
        int n;
        // Values are compared directly rather than subtracted, so large timestamps cannot overflow
        // the int result. Equal timestamps tie at 0.
        if (groupUpdate.timestamp < groupUpdate2.timestamp) {
            n = 1;
        }
        else if (groupUpdate.timestamp > groupUpdate2.timestamp) {
            n = -1;
        }
        else {
            n = 0;
        }
        return n;
    }
}
