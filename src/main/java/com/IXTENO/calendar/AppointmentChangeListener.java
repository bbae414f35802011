/*
 * Reacts to changes in the list of group settings. It diffs the old and new lists, keyed by group
 * uri, and opens or removes the matching group calendar through the provider's
 * GroupCalendarManager.
 */
package com.IXTENO.calendar;

import com.IXTENO.group.GroupSettings;
import com.IXTENO.conversation.ListChangeListener;
import com.IXTENO.util.CollectionDiffer;
import com.IXTENO.util.DiffResult;

import java.util.Collection;

public final class AppointmentChangeListener implements ListChangeListener<GroupSettings> {
    final GroupsCalendarProvider provider;

    public AppointmentChangeListener(GroupsCalendarProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onChanged(Collection<GroupSettings> oldList, Collection<GroupSettings> newList) {
        // Items are matched by uriKeyFunction, so all settings with a null uri share the empty
        // key.
        DiffResult diff = CollectionDiffer.diff(newList, oldList, provider.uriKeyFunction);
        dispatchChanges(diff.added, ChangeType.ADDED);
        dispatchChanges(diff.removed, ChangeType.REMOVED);
        dispatchChanges(diff.changed, ChangeType.CHANGED);
    }

    private void dispatchChanges(Collection<GroupSettings> changes, int opCode) {
        for (GroupSettings change : changes) {
            // Only added and removed groups lead to a calendar call; changed entries pass through
            // the loop without one.
            if (opCode == ChangeType.ADDED) {
                provider.groupCalendar.getGroupCalendar(change.uri);
            } else if (opCode == ChangeType.REMOVED) {
                provider.groupCalendar.removeGroupCalendar(change.uri);
            }
        }
    }
}
