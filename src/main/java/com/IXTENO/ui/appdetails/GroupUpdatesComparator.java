/*
 * Keeps a group's updates sorted newest first, ordering the value passed to SortedListModel by
 * timestamp.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.async.Value;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.conversation.SortedListModel;

final class GroupUpdatesComparator extends SortedListModel
{
    final GroupUpdatesFragment fragment;
    
    GroupUpdatesComparator(final GroupUpdatesFragment fragment, final Value value) {
        super(value);
        this.fragment = fragment;
    }
    
    // newest updates first
    @Override
    public final int compare(final Object first, final Object second) {
        final GroupUpdate firstUpdate = (GroupUpdate)first;
        final GroupUpdate secondUpdate = (GroupUpdate)second;
        int result;
        // Comparing instead of subtracting keeps the sign right for far-apart stamps; e.g. 100
        // against 200 returns 1, so 200 sorts first, and equal stamps return 0.
        if (firstUpdate.timestamp < secondUpdate.timestamp) {
            result = 1;
        }
        else if (firstUpdate.timestamp > secondUpdate.timestamp) {
            result = -1;
        }
        else {
            result = 0;
        }
        return result;
    }
}
