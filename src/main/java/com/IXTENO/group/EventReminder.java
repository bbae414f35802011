package com.IXTENO.group;

import android.provider.CalendarContract.Reminders;

/**
 * Represents information need to add a reminder for an event.
 */
public final class EventReminder
{
    final GroupCalendarManager manager;

    /** The ID of the event for which the reminder is being added. */
    public final long eventId;

    /** The number of minutes before the event or scheduled task will occur when the reminder should be fired. */
    public final long minutes;

    /** The method value for the reminder type see Reminders.METHOD.*/
    public final int method;

    /**
     * Constructor for EventReminder.
     *
     * @param eventID
     *            The ID of the event for which the reminder is being added.
     *
     * @param minutes
     *            The number of minutes before the event or scheduled task will occur when the reminder should be fired.
     *
     */
    public EventReminder(
            final GroupCalendarManager manager,
            final long eventID,
            final long minutes )
    {
        // All three values are written by toReminderValues.
        this.manager = manager;
        this.eventId = eventID;
        // Minutes before the event start. Callers pass only values of 0 or more.
        this.minutes = minutes;
        // Every reminder created here is an alert; callers cannot choose another method.
        this.method = Reminders.METHOD_ALERT;
    }

}
