package com.IXTENO.group;

import android.provider.CalendarContract.Events;

/**
 * Columns read from the provider's Events table when locating an appointment's event by sync id.
 */
public enum EventColumn
{
    /**
     * The identifier for this event.
     */
    ID( Events._ID ),

    /**
     * The identifier for the calendar that this event is associated with.
     */
    CALENDAR_ID( Events.CALENDAR_ID ),

    /**
     * The URI for this event.
     */
    URI( Events._SYNC_ID ),

    /**
     * The subject of the event.
     */
    TITLE( Events.TITLE ),

    /**
     * The description for the event.
     */
    DESCRIPTION( Events.DESCRIPTION ),

    /**
     * The start time of the event.
     */
    DTSTART( Events.DTSTART ),

    /**
     * The end time of the event.
     */
    DTEND( Events.DTEND ),

    /**
     * The time zone for the event.
     */
    TIMEZONE( Events.EVENT_TIMEZONE ),

    /**
     * The location for the event.
     */
    LOCATION( Events.EVENT_LOCATION ),

    /**
     * The flag indicating whether this is an all day event or not.
     */
    ALL_DAY( Events.ALL_DAY ),

    /**
     * The availability status during this event.
     */
    AVAILABILITY( Events.AVAILABILITY ),

    /**
     * The flag indicator that the event has been deleted.
     */
    DELETED( Events.DELETED );

    /**
     * Must follow declaration order, because cursor values are read by ordinal(). DELETED is read
     * as an int, where nonzero means the row is flagged deleted.
     */
    public static final String[] COLUMNS =
    {
        ID.columnName,
        CALENDAR_ID.columnName,
        URI.columnName,
        TITLE.columnName,
        DESCRIPTION.columnName,
        DTSTART.columnName,
        DTEND.columnName,
        TIMEZONE.columnName,
        LOCATION.columnName,
        ALL_DAY.columnName,
        AVAILABILITY.columnName,
        DELETED.columnName
    };

    /**
     * The name of the field in a calendar event row.
     */
    public final String columnName;

    /**
     * Default constructor for EventColumn.
     *
     * @param columnName
     *            The name of the column.
     */
    EventColumn( String columnName )
    {
        this.columnName = columnName;
    }
}
