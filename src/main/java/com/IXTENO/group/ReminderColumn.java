package com.IXTENO.group;

import android.provider.CalendarContract.Reminders;

/**
 * Columns read from the provider's Reminders table. Only the row count of that query is used.
 */
public enum ReminderColumn
{
    /**
     * The identifier for this reminder.
     */
    ID( Reminders._ID ),

    /**
     * The the ID of the event for this reminder.
     */
    EVENT_ID( Reminders.EVENT_ID ),

    /**
     * The minutes this reminder should set off before the event start time.
     */
    MINUTES( Reminders.MINUTES ),

    /**
     * The method of alert to use.
     */
    METHOD( Reminders.METHOD );

    /**
     * Kept in declaration order so that ordinal() stays a valid cursor column index.
     */
    public static final String[] COLUMNS =
    {
        ID.columnName,
        EVENT_ID.columnName,
        MINUTES.columnName,
        METHOD.columnName
    };

    /**
     * The name of the field in a reminder row.
     */
    public final String columnName;

    /**
     * Default constructor for reminder column.
     *
     * @param columnName
     *            The name of the column.
     */
    ReminderColumn( String columnName )
    {
        this.columnName = columnName;
    }
}
