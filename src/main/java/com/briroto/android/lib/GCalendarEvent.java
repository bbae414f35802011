package com.briroto.android.lib;

/**
 * A calendar event with its organizer and attendees.
 */
public interface GCalendarEvent
{
}
