/*
 * Maps each group settings entry in the source list to that group's list of appointments, built
 * from the model's calendar appointments for the group uri.
 */
package com.IXTENO.calendar;

import com.IXTENO.BbmLog;
import com.IXTENO.async.Value;
import com.IXTENO.group.CalendarEvent;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.conversation.TransformedList;

import java.util.List;

final class AppointmentsByGroupFunction extends TransformedList<GroupSettings, Value<List<GroupAppointment>>> {
    final GroupsCalendarProvider provider;

    AppointmentsByGroupFunction(GroupsCalendarProvider provider, Value srcList1) {
        super(srcList1);
        this.provider = provider;
    }

    @Override
    public final Value<List<GroupAppointment>> transform(GroupSettings group) {
        String groupUri = group.uri;
        TransformedList<CalendarEvent, GroupAppointment> appointmentsForGroup = provider.appointmentsByGroup.get(groupUri);
        BbmLog.logDebugMessage("getAppointmentsForGroup: got appointments for groupUri: %s", groupUri);
        // Lists are cached by group uri in the provider, so a group that is transformed again
        // reuses its existing appointment list and no new calendar observation is opened.
        if (appointmentsForGroup == null) {
            appointmentsForGroup = new GroupAppointmentsFunction(provider, provider.calendar.observeCalendarAppointments(groupUri), groupUri);
            provider.appointmentsByGroup.put(groupUri, appointmentsForGroup);
        }
        return appointmentsForGroup;
    }
}
