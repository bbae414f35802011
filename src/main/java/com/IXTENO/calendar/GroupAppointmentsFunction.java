/*
 * Turns each calendar event of one group into a GroupAppointment tagged with that group's uri;
 * AppointmentsByGroupFunction creates one of these per group.
 */
package com.IXTENO.calendar;

import com.IXTENO.async.Value;
import com.IXTENO.group.CalendarEvent;
import com.IXTENO.conversation.TransformedList;

import java.util.List;

final class GroupAppointmentsFunction extends TransformedList<CalendarEvent, GroupAppointment> {
    final GroupsCalendarProvider provider;
    final String groupUri;

    GroupAppointmentsFunction(GroupsCalendarProvider provider, Value<List<CalendarEvent>> srcList1, String groupUri) {
        super(srcList1);
        this.provider = provider;
        this.groupUri = groupUri;
    }

    /**
     * Each call builds a new wrapper, so matching across updates depends on
     * GroupAppointment.equals.
     */
    @Override
    public final GroupAppointment transform(CalendarEvent calendarGroup) {
        return new GroupAppointment(provider, calendarGroup, groupUri);
    }
}
