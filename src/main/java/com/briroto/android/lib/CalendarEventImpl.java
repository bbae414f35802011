/*
 * Holds one calendar event (its id, all-day flag, start time, subject, organizer and attendees),
 * all set once by the constructor.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GArray;

/**
 * A calendar event with its organizer and attendees.
 */
class CalendarEventImpl implements GCalendarEvent
{
    /**
     * Keeps the caller's attendees array itself, not a copy, so later changes to that array show
     * here.
     */
    CalendarEventImpl(String eventId, boolean allDay, long startTime, String subject, GInvite organizer, GArray<GInvite> attendees)
    {
        _eventId = eventId;
        _allDay = allDay;
        _startTime = startTime;
        _subject = subject;
        _organizer = organizer;
        _attendees = attendees;
    }

    private final String _eventId;
    private final boolean _allDay;
    private final long _startTime;
    private final String _subject;
    private final GInvite _organizer;
    private final GArray<GInvite> _attendees;
}
