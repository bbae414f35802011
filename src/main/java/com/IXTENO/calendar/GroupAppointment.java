/*
 * Pairs a calendar event with the uri of its group; these are the items that GroupChangeListener
 * diffs and passes to the calendar manager.
 */
package com.IXTENO.calendar;

import com.IXTENO.group.CalendarEvent;

public final class GroupAppointment {
    final GroupsCalendarProvider provider;
    public final CalendarEvent calendarGroup;
    public final String groupUri;

    public GroupAppointment(GroupsCalendarProvider provider, CalendarEvent calendarGroup, String groupUri) {
        this.provider = provider;
        this.calendarGroup = calendarGroup;
        this.groupUri = groupUri;
    }

    /**
     * Two appointments are equal only when both the group uri and the event are equal; the
     * provider is not compared.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        GroupAppointment otherAppointment = (GroupAppointment) object;
        return groupUri.equals(otherAppointment.groupUri)
                && calendarGroup.equals(otherAppointment.calendarGroup);
    }

    /**
     * The hash comes from the event's uri alone.
     */
    @Override
    public final int hashCode() {
        return calendarGroup.uri.hashCode();
    }
}
