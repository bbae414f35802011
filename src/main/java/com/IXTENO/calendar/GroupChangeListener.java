/*
 * Mirrors changes in the flattened list of all group appointments into the device calendar. It
 * diffs the old and new lists by event uri, then creates, edits or removes events through the
 * provider's GroupCalendarManager.
 */
package com.IXTENO.calendar;

import com.IXTENO.conversation.ListChangeListener;
import com.IXTENO.util.CollectionDiffer;
import com.IXTENO.util.DiffResult;

import java.util.Collection;

public final class GroupChangeListener implements ListChangeListener<GroupAppointment> {
    final GroupsCalendarProvider provider;

    public GroupChangeListener(GroupsCalendarProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onChanged(Collection<GroupAppointment> oldList, Collection<GroupAppointment> newList) {
        // No diff is made while the group list's isLoaded returns true, which LoadableList
        // documents as a full load still pending.
        if (provider.groupUris.isLoaded()) return;
        DiffResult diff = CollectionDiffer.diff(newList, oldList,
                provider.groupNameKeyFunction);
        dispatchChanges(diff.added, ChangeType.ADDED);
        dispatchChanges(diff.removed, ChangeType.REMOVED);
        dispatchChanges(diff.changed, ChangeType.CHANGED);
    }

    private void dispatchChanges(Collection<GroupAppointment> changes, int opCode) {
        for (GroupAppointment change : changes) {
            if (opCode == ChangeType.ADDED) {
                provider.groupCalendar.createCalendarEvent(change);
            } else if (opCode == ChangeType.CHANGED) {
                provider.groupCalendar.editCalendarEvent(change);
            } else if (opCode == ChangeType.REMOVED) {
                // Removal needs only the event uri, while create and edit take the whole
                // appointment.
                provider.groupCalendar.removeGroupCalendarEvent(change.calendarGroup.uri);
            }
        }
    }
}
