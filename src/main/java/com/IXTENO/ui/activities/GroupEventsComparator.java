/*
 * Gives the sort order for upcoming events: the earlier start comes first, and events with the
 * same start are ordered by subject, ignoring case. GroupEventsLoader passes it to
 * Collections.sort.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.UpcomingEvent;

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
        // The Comparator is raw, so an element that is not an UpcomingEvent fails with
        // ClassCastException here.
        obj = (UpcomingEvent)obj;
        obj1 = (UpcomingEvent)obj1;
        if (((UpcomingEvent) (obj)).start > ((UpcomingEvent) (obj1)).start)
        {
            return 1;
        }
        if (((UpcomingEvent) (obj)).start < ((UpcomingEvent) (obj1)).start)
        {
            return -1;
        } else
        {
            // This is reached only for equal starts. For example, "lunch" and "Lunch" compare as
            // 0, and "Apple" sorts before "banana".
            return ((UpcomingEvent) (obj)).subject.compareToIgnoreCase(((UpcomingEvent) (obj1)).subject);
        }
    }
}
