package com.IXTENO.group;

import android.provider.CalendarContract.Calendars;

/**
 * Columns read from the provider's Calendars table, with the group URI stored as the sync id.
 */
public enum CalendarColumn
{
    /**
     * The Android calendar id.
     */
    ID( Calendars._ID ),

    /**
     * The group URI, stored as the sync id.
     */
    URI( Calendars._SYNC_ID ),

    /**
     * The name of the calendar.
     */
    NAME( Calendars.NAME ),

    /**
     * The name of the calendar that will be displayed to the user.
     */
    DISPLAY_NAME( Calendars.CALENDAR_DISPLAY_NAME ),

    /**
     * The android account type for the calendar.
     */
    ACCOUNT_TYPE( Calendars.ACCOUNT_TYPE ),

    /**
     * The android account name for the calendar.
     */
    ACCOUNT_NAME( Calendars.ACCOUNT_NAME ),

    /**
     * The account name to which the calendar belongs.
     */
    OWNER_ACCOUNT( Calendars.OWNER_ACCOUNT );

    /**
     * Must list the columns in declaration order. GroupCalendarManager reads cursor columns by
     * ordinal(), so reordering either this array or the constants breaks every read.
     */
    public static final String[] COLUMNS =
    {
        ID.columnName,
        URI.columnName,
        NAME.columnName,
        DISPLAY_NAME.columnName,
        ACCOUNT_TYPE.columnName,
        ACCOUNT_NAME.columnName,
        OWNER_ACCOUNT.columnName
    };

    /**
     * The name of the field in a Calendar row.
     */
    public final String columnName;

    /**
     * Default constructor for a CalendarColumn.
     *
     * @param columnName
     *            The name of the column.
     */
    CalendarColumn( final String columnName )
    {
        this.columnName = columnName;
    }
}
