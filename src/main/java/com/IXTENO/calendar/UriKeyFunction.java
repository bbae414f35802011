/*
 * Keys a GroupSettings entry by its uri, or by the empty string when the uri is null, for diffing
 * in AppointmentChangeListener.
 */
package com.IXTENO.calendar;

import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.KeyExtractor;

final class UriKeyFunction implements KeyExtractor<GroupSettings> {
    final GroupsCalendarProvider provider;

    UriKeyFunction(GroupsCalendarProvider provider) {
        this.provider = provider;
    }

    @Override
    public final String extractKey(GroupSettings o) {
        return (o.uri != null ? o.uri : "");
    }
}
