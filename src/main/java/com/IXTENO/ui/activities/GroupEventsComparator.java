package com.IXTENO.ui.activities;

import com.IXTENO.group.CalendarEvent2;

import java.util.Comparator;

// Orders events by start time, then by subject ignoring case.
final class GroupEventsComparator
    implements Comparator
{

    final GroupEventsLoader adapter;

    GroupEventsComparator(GroupEventsLoader adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        obj = (CalendarEvent2)obj;
        obj1 = (CalendarEvent2)obj1;
        // Comparing with < and > rather than subtracting gives the right sign for any start
        // values.
        if (((CalendarEvent2) (obj)).start > ((CalendarEvent2) (obj1)).start)
        {
            return 1;
        }
        if (((CalendarEvent2) (obj)).start < ((CalendarEvent2) (obj1)).start)
        {
            return -1;
        } else
        {
            // On equal start times the order falls back to subject, so subject must not be null.
            return ((CalendarEvent2) (obj)).subject.compareToIgnoreCase(((CalendarEvent2) (obj1)).subject);
        }
    }
}
