package com.briroto.android.lib;

/**
 * Keeps the calendar events whose attendees get tickets.
 */
public interface GCalendarManager
{
}
