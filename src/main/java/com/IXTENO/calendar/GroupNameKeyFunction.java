/*
 * Keys a GroupAppointment by its event uri, or by the empty string when the uri is null, for
 * diffing in GroupChangeListener.
 */
package com.IXTENO.calendar;

import com.IXTENO.util.KeyExtractor;

final class GroupNameKeyFunction implements KeyExtractor<GroupAppointment> {
    final GroupsCalendarProvider provider;

    GroupNameKeyFunction(GroupsCalendarProvider provider) {
        this.provider = provider;
    }

    @Override
    public final String extractKey(GroupAppointment wrapper) {
        return wrapper.calendarGroup.uri != null ? wrapper.calendarGroup.uri
                : "";
    }
}
