package com.IXTENO.group;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;
import android.text.format.Time;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.calendar.GroupAppointment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mirrors group appointments into the Android calendar provider. Each group gets one calendar
 * whose _SYNC_ID is the group URI, and each appointment becomes one event whose _SYNC_ID is the
 * appointment URI. Every lookup, update and delete matches on those sync ids.
 */
public final class GroupCalendarManager {

    private final ContentResolver resolver;
    private final Account account;

    /**
     * Default constructor for GroupCalendarManager.
     *
     * @param resolver
     *            ContentResolver. Get it using <code>getContentResolver()</code> method.
     *
     * @param account
     *            The account that owns the calendars.
     *
     */
    public GroupCalendarManager( final ContentResolver resolver, final Account account ) {
        this.resolver = resolver;
        this.account = account;
    }

    /**
     * Formats a given date as a UTC string.
     */
    private static final SimpleDateFormat utcFormat = new SimpleDateFormat( "yyyyMMdd'T'HHmmss'Z'", Locale.US );

    static {
        utcFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
    }


    /**
     * Adds a group calendar to the Android calendar.
     *
     * @param name The name of the calendar. This is not visible to the user.
     * @param displayName The calendar display name, visible to the user.
     * @param groupUri The uri of the group.
     * @return The URI of the newly added calendar, or <code>null</code> if the calendar was not added successfully.
     */
    private Uri insertCalendar(final String name, final String displayName, final String groupUri) {
        // Inserting a calendar goes through the sync-adapter URI, because only a sync adapter may
        // create calendars or write _SYNC_ID.
        final Uri uri = calendarsUri();
        final GroupCalendar calendar = new GroupCalendar( this );

        calendar.name = name;
        calendar.displayName = displayName;
        calendar.uri = groupUri;

        final String accountName = account.name;
        final String accountType = account.type;

        final ContentValues values = new ContentValues();

        values.put( Calendars.ACCOUNT_NAME, accountName );
        values.put( Calendars.ACCOUNT_TYPE, accountType );
        values.put( Calendars.NAME, calendar.name );
        values.put( Calendars.CALENDAR_DISPLAY_NAME, calendar.displayName );
        values.put( Calendars.CALENDAR_ACCESS_LEVEL, 700 ); // 700 = owner access
        values.put( Calendars.OWNER_ACCOUNT, accountName );
        values.put( Calendars.SYNC_EVENTS, 1 );
        values.put( Calendars.MAX_REMINDERS, 1 );
        // The calendar zone is fixed to UTC whatever the group's events use.
        values.put( Calendars.CALENDAR_TIME_ZONE, "UTC" );

        final Random rnd = new Random();

        // A new random colour is picked on every insert, so a removed and recreated group calendar
        // will usually change colour.
        values.put( Calendars.CALENDAR_COLOR, Color.rgb( rnd.nextInt( 256 ), rnd.nextInt( 256 ), rnd.nextInt( 256 ) ));
        // The group URI stored here is the key that getGroupCalendar and removeGroupCalendar
        // filter on.
        values.put( Calendars._SYNC_ID, calendar.uri );

        try {
            return resolver.insert( uri, values );
        } catch ( final IllegalArgumentException e ) {
            // Callers treat null as "calendar not created".
            return null;
        }
    }

    /**
     * Get a GroupCalendar instance for a group associated with the specified group URI.
     * If a calendar cannot be found then a calendar will be created.
     *
     * @param groupUri
     *            The URI that identifies a user group.
     *
     *
     * NOTES: Returns a GroupCalendar instance, or <code>null</code> if a calendar cannot be found or created.
     */
    public GroupCalendar getGroupCalendar( final String groupUri ) {

        GroupCalendar calendar = null;

        final Uri uri = calendarsUri();

        if ( uri != null ) {

            // Filter on the group URI.

            final String[] whereArgs = { groupUri };
            // CalendarColumn.COLUMNS is the projection, so ordinal() below is the cursor column
            // index.
            final Cursor cursor = resolver.query( uri, CalendarColumn.COLUMNS, "_sync_id = ?", whereArgs, null );

            if ( cursor == null ) {
                BbmLog.logDebugMessage( "GroupCalendarManager: Unable to find calendar for group with uri: %s", groupUri );
            } else {

                // Move to the first entry in the cursor

                cursor.moveToFirst();

                // An empty result falls through to the creation path below.
                if (cursor.getCount() == 0)
                {
                    BbmLog.logDebugMessage( "GroupCalendarManager: Unable to find calendar for group with uri: %s", groupUri );
                } else {

                    if ( cursor.getCount() > 1 ) {
                        BbmLog.logWarningMessage( "GroupCalendarManager: More than one calendar found for group with uri: %s - using first occurence", groupUri );
                    }

                    // With duplicates only the first row is used; the extra calendars are left in
                    // place.
                    calendar = new GroupCalendar(
                            this,
                            cursor.getLong( CalendarColumn.ID.ordinal() ),
                            cursor.getString( CalendarColumn.NAME.ordinal() ),
                            cursor.getString( CalendarColumn.DISPLAY_NAME.ordinal() ),
                            cursor.getString( CalendarColumn.URI.ordinal() ) );
                }

                cursor.close();
            }
        } else {
            BbmLog.logWarningMessage( "GroupCalendarManager: Unable to get CalendarProvider uri for Calendars." );
        }

        // Reached when the query returned no cursor or no matching row.
        if ( calendar == null ) {

            BbmLog.logDebugMessage( "GroupCalendarManager: Unable to get GroupCalendar [ uri=%s ]. Creating Calendar...", groupUri );

            final GroupSettings group = Alaska.getContactModel().getGroup( groupUri );

            // With no known group, the group URI stands in for both the name and the display name.
            final String name = group == null ? groupUri : group.name;
            final String displayName = group == null ? groupUri : group.name;

            final Uri result = insertCalendar( name, displayName, groupUri );

            if ( result == null ) {

                BbmLog.logErrorMessage( "GroupCalendarManager: Failed to create calendar for groupUri = %s", groupUri );

            } else {

                // The new row id is the last path segment of the returned URI, e.g.
                // ".../calendars/42" gives 42.
                calendar = new GroupCalendar(
                        this,
                        Long.valueOf( result.getLastPathSegment() ),
                        name,
                        displayName,
                        groupUri );

                BbmLog.logDebugMessage( "GroupCalendarManager: Successfully created calendar for groupUri = %s", groupUri );
            }
        }

        return calendar;
    }

    /**
     * Returns a URI to access calendars from the Android calendar provider. The URI is marked
     * as coming from a sync adapter for this account.
     *
     * NOTES: Returns a uri for calendar provider.
     */
    private Uri calendarsUri() {
        // CALLER_IS_SYNCADAPTER plus the account name and type are required for sync-adapter
        // access. They also scope the query to this account's calendars.
        return Uri.parse( CalendarContract.Calendars.CONTENT_URI.toString() )
                .buildUpon()
                .appendQueryParameter( android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true" )
                .appendQueryParameter( Calendars.ACCOUNT_NAME, account.name )
                .appendQueryParameter( Calendars.ACCOUNT_TYPE, account.type )
                .build();
    }


    /**
     * Removes a group's calendar associated with this account from the Android calendar store.
     *
     * @param groupUri
     *            The URI that identifies a user group.
     *
     *
     * NOTES: Returns true on success, or false if the calendar could not be deleted.
     */
    public boolean removeGroupCalendar( final String groupUri ) {

        // Deletes every calendar of this account whose _SYNC_ID equals groupUri. Zero rows counts
        // as failure.
        boolean wasDeleted = false;

        final Uri uri = calendarsUri();
        final String[] whereArgs = { groupUri };

        try
        {
            // Delete the calendar.

            wasDeleted = resolver.delete( uri, "_sync_id = ?", whereArgs ) > 0;
        }
        catch( final IllegalArgumentException e )
        {
            BbmLog.logErrorWithException( e, "GroupCalendarManager: removeGroupCalendar: IllegalArgumentException when trying to remove calendar for group with uri=%s", groupUri );
        }

        return wasDeleted;
    }


    /**
     * Creates a calendar event associated with this account in the Android calendar store.
     *
     * @param appt
     *            The group appointment whose event needs to be created in the Android calendar.
     *
     *
     * NOTES: returns true on success, or false if the event could not be created.
     */
    public boolean createCalendarEvent( final GroupAppointment appt ) {

        // Both the appointment and its event data are required; without them nothing is written.
        if ( ( appt == null ) || ( appt.calendarGroup == null ) ) {

            BbmLog.logDebugMessage( "GroupCalendarManager: Received null GroupCalendarAppointment to synchronize. Aborting create..." );
            return false;

        } else {

            boolean wasCreated = false;
            // This may create the group calendar as a side effect.
            final GroupCalendar calendar = getGroupCalendar( appt.groupUri );

            if ( calendar == null ) {

                BbmLog.logWarningMessage( "GroupCalendarManager: Unable to get or create calendar for group " + appt.groupUri + ". Aborting create event [" + appt.calendarGroup.uri + "]..." );

            } else {

                // Check whether the event already exists.

                final CalendarEvent e = appt.calendarGroup;

                // The sync-id query does not filter on DELETED, so a row already flagged deleted
                // still blocks creation.
                if ( eventExists( e.uri ) ) {

                    BbmLog.logDebugMessage( "GroupCalendarManager: Event for appointment with uri=" + e.uri + " already exists! Aborting create..." );

                } else {

                    // The event is written as a sync adapter so that _SYNC_ID can be set.
                    final Uri uri = eventsUri( account.name, account.type );
                    final ContentValues values = toEventValues( e, calendar.id );

                    Uri eventUri = null;

                    try
                    {
                        eventUri = resolver.insert( uri, values );
                    }
                    catch ( final IllegalArgumentException ex )
                    {
                        BbmLog.logErrorWithException( ex, "GroupCalendarManager: createCalendarEvent: IllegalArgumentException when trying to add an event into calendar for appointment with uri %s",  e.uri );
                    }

                    // Only IllegalArgumentException is caught above. Any other provider exception
                    // propagates.
                    wasCreated = eventUri != null;

                    // Add a new reminder for this event

                    if ( wasCreated && e.reminder > -1 ) {

                        // A reminder of -1 or less means none. The new event id is the last path
                        // segment of the inserted URI.
                        final long id = Long.valueOf( eventUri.getLastPathSegment() );
                        final EventReminder reminder = new EventReminder( this, id, e.reminder );
                        // The reminder outcome is only logged; it does not change the return
                        // value.
                        final boolean ok = createEventReminder( reminder );
                        BbmLog.logDebugMessage( "GroupCalendarManager: " + (ok ? "Success" : "Fail") + " adding reminder to event for appointment with uri= " + e.uri );

                    }
                    BbmLog.logDebugMessage( "GroupCalendarManager: " + (wasCreated ? "Successfully created event" : "Failed to create event") + " for appointment with uri= " + e.uri );

                    // All day events are written once more through the edit path.

                    if (e.allDayEvent && wasCreated ) {

                        // All-day events are written once more through editCalendarEvent, and its
                        // result replaces the create result. editCalendarEvent returns true when
                        // it skips the event, including when the event has no instances.
                        wasCreated = editCalendarEvent(appt);

                    }
                }
            }
            return wasCreated;
        }
    }

    /**
     * Creates a calendar event reminder for an event.
     *
     * @param eventReminder
     *            The EventReminder to create.
     *
     *
     * NOTES: Returns true on success, or false if the event reminder could not be created.
     */
    private boolean createEventReminder( final EventReminder eventReminder ) {

        // Starts true so that an existing reminder counts as success.
        boolean wasCreated = true;
        final Uri uri = CalendarContract.Reminders.CONTENT_URI;

        final String[] whereArgs = { String.valueOf( eventReminder.eventId ) };

        // Reminders are read and written on the plain Reminders URI, not the sync-adapter one.
        final Cursor cursor = resolver.query( uri, ReminderColumn.COLUMNS, "event_id = ?", whereArgs, null );

        // Any reminder on the event counts as present; its minutes and method are not compared.
        if ( ( cursor != null ) && ( cursor.getCount() > 0 ) ) {

            BbmLog.logDebugMessage( "GroupCalendarManager: createCalendarEventReminder: reminder already exists for event with eventID: " + eventReminder.eventId + ". Returning success." );

        } else {

            final ContentValues values = toReminderValues( eventReminder );

            try {
                wasCreated = resolver.insert( CalendarContract.Reminders.CONTENT_URI, values ) != null;
            }
            catch( final IllegalArgumentException ex )
            {
                BbmLog.logErrorWithException( ex, "GroupCalendarManager: createCalendarEventReminder: IllegalArgumentException when trying to create calendar event reminder", " for event withId: %s", eventReminder.eventId );
                wasCreated = false;
            }

            BbmLog.logDebugMessage( "GroupCalendarManager: " + ( wasCreated ? "Successfully created event reminder" : "Failed to create event reminder" ) + " for event withId: " + eventReminder.eventId );
        }

        // Closed on both paths, whether or not a reminder was inserted.
        if ( cursor != null ) {
            cursor.close();
        }

        return wasCreated;

    }

    /**
     * Removes a calendar event associated with this account from the Android calendar environment.
     *
     * @param appointmentURI
     *            The URI of the appointment whose event needs to be removed from the Android calendar.
     *
     * NOTES: Returns true on success, or false if the event could not be deleted.
     */
    public boolean removeGroupCalendarEvent( final String appointmentURI )
    {
        boolean wasDeleted = false;
        // Deleting as a sync adapter makes the provider remove matching rows outright instead of
        // flagging them DELETED.
        final Uri uri = eventsUri( account.name, account.type );
        final String[] whereArgs = { appointmentURI };

        try
        {
            // Delete the event for the given appointment URI.

            wasDeleted = resolver.delete( uri, "_sync_id = ?", whereArgs ) > 0;
        }
        catch( final IllegalArgumentException e )
        {
            BbmLog.logWarningWithException( e, "GroupCalendarManager: removeGroupCalendarEvent: IllegalArgumentException when trying to remove event from calendar for event with uri=%s",  appointmentURI );
        }

        return wasDeleted;
   }


    /**
     * Edits an existing event associated with this account in the Android calendar.
     *
     * @param appt
     *            The group appointment whose event needs to be updated.
     *
     * NOTES: Returns true on success, or false if the event could not be edited.
     */
    public boolean editCalendarEvent( final GroupAppointment appt ) {
        boolean wasUpdated = false;

        // Precondition: appt and appt.calendarGroup are non-null; unlike createCalendarEvent, this
        // method does not check them.
        final String appointmentURI = appt.calendarGroup.uri;
        final EventStatus eventStatus = getCalendarEventId( appointmentURI );

        // Updates only a live event row that has at least one expanded instance.
        if ( eventStatus != null && !eventStatus.deleted && eventStatus.hasInstances ) {

            final long eventId = eventStatus.eventId;

            // Update the android calendar.

            final GroupCalendar calendar = getGroupCalendar( appt.groupUri );
            final CalendarEvent e = appt.calendarGroup;
            // CALENDAR_ID is rewritten too, so the event follows the group's current calendar.
            final ContentValues values = (toEventValues(appt.calendarGroup, calendar.id ) );

            wasUpdated = false;

            // Update the event in the android calendar store.

            synchronized(resolver) {
                try {

                    // Targets the row by provider id, not by sync id.
                    final int update = resolver.update( ContentUris.withAppendedId( eventsUri( account.name, account.type ), eventId ), values, null, null );
                    wasUpdated = update > 0;

                    // When no row was updated, the same values are inserted as a new event.
                    if ( !wasUpdated ) {

                            final Uri insertUri = resolver.insert( eventsUri( account.name, account.type ),values );
                            wasUpdated = insertUri != null;
                    }
                } catch ( final NullPointerException ex ) {
                    BbmLog.logWarningMessage( "GroupCalendarManager: editGroupCalendarEvent: NullPointerExeception for appointment with uri=" + appt.calendarGroup.uri + " [" + ex.getMessage() + "]" );
                }
            }

            // Starts true so that the removal branch never reports a reminder failure.
            boolean remindOk = true;

            // Reminders are edited when the value is 0 or more; otherwise every reminder on the
            // event is removed.
            if ( appt.calendarGroup.reminder > -1 ) {

                final EventReminder reminder = new EventReminder( this,  eventId, appt.calendarGroup.reminder );

                remindOk = editEventReminder( reminder );

            } else {

                removeEventReminders( eventId );
            }

            // remindOk only affects this log line, not the return value.
            BbmLog.logDebugMessage( "GroupCalendarManager: " + (wasUpdated && remindOk ? "Successfully updated " : "Failed to update ") + "event for appointment with uri=" + e.uri);

        } else {

            // Reports success when there is no matching row, the row is flagged deleted, or it has
            // no instances. Callers therefore do not treat these cases as errors.
            wasUpdated = true;
            BbmLog.logWarningMessage( "GroupCalendarManager: prvEditGroupCalendarEvent: event exists but has been deleted from the android calendar. Skipping update." );
        }

        return wasUpdated;
    }

    /**
     * Updates an event reminder.
     *
     * @param reminder
     *   The updated event reminder instance.
     *
     * @return
     *   The status of the update operation on the event reminder.
     */
    private boolean editEventReminder( final EventReminder reminder ) {

        boolean wasUpdated = false;

        // Every reminder row of the event is rewritten with the same minutes and method. If none
        // exist, one is inserted.
        final ContentValues values = toReminderValues( reminder );
        final String whereClause = "event_id = ?";
        final String[] whereArgs = { String.valueOf( reminder.eventId ) };

        // Serialises this update-then-insert with the event update in editCalendarEvent.
        synchronized( resolver ) {

            try {

                final Uri uri = Reminders.CONTENT_URI;

                final int update = resolver.update( uri, values, whereClause, whereArgs );
                wasUpdated = update > 0;

                if ( !wasUpdated ) {

                        final Uri insertUri = resolver.insert( uri, values );
                        wasUpdated = insertUri != null;
                }
            } catch ( final NullPointerException ex ) {
                BbmLog.logWarningMessage( "GroupCalendarManager: EditGroupCalendarEventReminder: NullPointerExeception for when trying to edit event reminder with id=" + reminder.eventId + " [" + ex.getMessage() + "]" );
            }
        }

        BbmLog.logDebugMessage( "GroupCalendarManager: " + (wasUpdated ? "Successfully updated " : "Failed to update ") + "eventReminder for appointment with eventId = " + reminder.eventId );

        return wasUpdated;
    }


    /**
     * Returns the internal representation of the table row for the event associated with the appointment URI.
     *
     * @param appointmentURI The appointment uri for which the event id needs to be retrieved.
     *
     * NOTES: Returns an EventStatus instance, or null if an event associated with the appointment cannot be found.
     */
    private EventStatus getCalendarEventId( final String appointmentURI )
    {
        // These defaults are returned when the cursor has no rows. An id of -1 then matches no
        // instances, so hasInstances stays false.
        boolean deleted = false;
        boolean hasInstances = false;
        long id = -1;

        EventStatus result = null;

        // Get the cursor for the events that have the appointment URI as the sync id.

        final Cursor cursor = queryEventsBySyncId( appointmentURI );

        // A null cursor yields null; an empty cursor still yields an EventStatus.
        if( cursor == null )
        {
            BbmLog.logWarningMessage( "GroupCalendarManager: getCalendarEventId(): Event not found for appointment with uri: " + appointmentURI );
        }
        else
        {
            // Get the internal ID of the calendar event.

            if( cursor.moveToFirst() )
            {
                if( cursor.getCount() > 1 )
                {
                    BbmLog.logWarningMessage( "GroupCalendarManager: More than one event found for uri: " + appointmentURI + " - using first occurence" );
                }

                // EventColumn.COLUMNS is the projection, so ordinal() is the column index.
                id = cursor.getLong( EventColumn.ID.ordinal() );
                deleted = cursor.getInt( EventColumn.DELETED.ordinal() ) != 0;
            }
            else
            {
                BbmLog.logWarningMessage( "GroupCalendarManager: getCalendarEventId(): Event not found for appointment with uri: " + appointmentURI );
            }

            // Determine whether the event has instances.

            Uri.Builder builder = Uri.parse( Instances.CONTENT_URI.toString() ).buildUpon();

            // An Instances URI needs begin and end times in millis as path segments.
            // Long.MIN_VALUE and Long.MAX_VALUE cover all time.
            ContentUris.appendId( builder, Long.MIN_VALUE );
            ContentUris.appendId( builder, Long.MAX_VALUE );

            final Uri uri = builder.build();
            // Only _id is read; the row count is the only thing used.
            final String[] projection = new String[] { EventColumn.ID.columnName };
            final String[] whereArgs = { String.valueOf( id ) };

            // Query for the events instances associated with the calendar event internal ID.

            final Cursor instances = resolver.query( uri, projection, "event_id = ?", whereArgs, null );

            hasInstances = instances != null && instances.getCount() > 0;

            if ( instances != null )
            {
                instances.close();
            }

            // Create the EventStatus result.

            result = new EventStatus( this, id, deleted, hasInstances );

            // Close the cursor used to query for the event associated with this appointment URI.

            cursor.close();
        }

        return result;
    }

    /**
     * Mapper from a CalendarEvent to ContentValues.
     *
     * @param event
     *            The CalandarEvent to convert to ContentValues.
     *
     * @param calendarId
     *            The calendar Id to convert to ContentValues.
     *
     * NOTES: Returns the event expressed in ContentValues.
     */
    private static ContentValues toEventValues( final CalendarEvent event, long calendarId ) {

        // Work with an event timezone.

        final String eventTimezone = event.timezone.toString();

        // Get the seconds start time.

        final Time startSeconds = new Time( eventTimezone );
        final Time endSeconds = new Time( eventTimezone );

        // event.start and event.end are in seconds, but Time.set takes millis.
        startSeconds.set( event.start * 1000L );
        endSeconds.set( event.end * 1000L );

        long startSecondsFinal;
        long endSecondsFinal;

        final String timezoneFinal;

        // All day events are pinned to midnight UTC.

        if ( event.allDayEvent ) {

            // The provider requires all-day events to be stored in UTC at midnight.
            timezoneFinal = "UTC";

            // The date fields computed in the event's zone are kept and then reread as UTC. For
            // example, 23:30 local on the 5th becomes 00:00 UTC on the 5th.
            startSeconds.hour = 0;
            startSeconds.minute = 0;
            startSeconds.second = 0;

            startSeconds.timezone = timezoneFinal;

            // normalize(true) returns millis and ignores the isDst flag.
            startSecondsFinal = startSeconds.normalize( true );

            endSeconds.hour = 0;
            endSeconds.minute = 0;
            endSeconds.second = 0;
            endSeconds.timezone = timezoneFinal;

            endSecondsFinal = endSeconds.normalize( true );

        } else {

            timezoneFinal = eventTimezone;

            // toMillis(true) ignores isDst and derives DST from the zone.
            startSecondsFinal = startSeconds.toMillis( true );
            endSecondsFinal = endSeconds.toMillis( true );
        }

        // Map calendar event fields - populate the field values.
        // Map to EventColumn values.

        final ContentValues values = new ContentValues();

        values.put( Events.CALENDAR_ID, calendarId );
        values.put( Events._SYNC_ID, event.uri );
        values.put( Events.TITLE, event.subject );
        values.put( Events.DESCRIPTION, event.notes );
        values.put( Events.DTSTART, startSecondsFinal );
        values.put( Events.EVENT_TIMEZONE, timezoneFinal );
        values.put( Events.EVENT_LOCATION, event.location );
        values.put( Events.ALL_DAY, event.allDayEvent );

        final String freeBusy = event.freeBusyStatus.toString();

        // Only "free", in any case, maps to Free (1); every other status, including unknown ones,
        // maps to Busy (0).
        values.put( Events.AVAILABILITY, (freeBusy.equalsIgnoreCase( "free" ) ? Availability.Free : Availability.Busy ).value );
        // 2 and 3 are the provider's private and public access levels. Only Visibility.Private
        // gets 2.
        values.put( Events.ACCESS_LEVEL, event.sensitivity == Visibility.Private ? 2 : 3 );

        // Create the recurrence rule for the event.

        final JSONObject recurrence = event.recurrence;

        String rrule = null;

        // Without a "frequency" key the event is treated as non-recurring.
        if ( recurrence != null && recurrence.has( "frequency" ) ) {

            final StringBuilder sb = new StringBuilder();

            int interval = 1;

            final String frequency = getJsonString( recurrence, "frequency");

            // Both "-relative" frequencies become MONTHLY. The relative position comes from BYDAY
            // below.
            if ( frequency.equals( "monthly-relative" ) ) {

                sb.append( "FREQ=" ).append( "MONTHLY" );

            } else if ( frequency.equals( "yearly-relative" ) ) {

                sb.append( "FREQ=" ).append( "MONTHLY" );
                // Yearly becomes every 12 months, e.g. interval 2 gives INTERVAL=24. The factor
                // applies only when the recurrence also has an "interval" key.
                interval = 12;

            } else {

                // Other frequencies pass through upper-cased, e.g. "weekly" gives FREQ=WEEKLY.
                sb.append( "FREQ=" ).append( frequency.toUpperCase( Locale.US ) );
            }

            // Figure out the week and day

            Integer week = getJsonInt( recurrence, "weekInMonth" );

            // Week 5 becomes -1, which in an RRULE BYDAY prefix counts from the end of the month,
            // so it means the last matching weekday.
            if ( week != null && week == 5  ) {

                week = -1;
            }

            final Integer day =  getJsonInt( recurrence, "dayInWeek" );

            if ( day != null ) {

                // WKST=SU is emitted only together with BYDAY. The ordinal prefix, e.g. 2 or -1,
                // goes directly before the day code.
                sb.append( ";WKST=SU;" ).append( "BYDAY=" );

                if ( week != null ) {

                    sb.append( week );
                }

                sb.append( Weekday.toByDay( day ) );
            }

            final Integer month = getJsonInt( recurrence, "monthInYear" );

            if ( month != null ) {

                sb.append( ";BYMONTH=" ).append( month );
            }

            final Integer monthDay = getJsonInt( recurrence, "dayInMonth" );

            if ( monthDay != null ) {

                sb.append( ";BYMONTHDAY=" ).append( monthDay );
            }

            final Integer repeat = getJsonInt( recurrence, "interval" );

            if ( repeat != null ) {

                sb.append( ";INTERVAL=" ).append( interval * repeat );
            }

            final Long until = getJsonLong( recurrence, "until" );
            final Integer count = getJsonInt( recurrence, "numOccurrences" );

            // UNTIL takes precedence, since an RRULE may not contain both UNTIL and COUNT.
            if ( until != null ) {

                // until is in seconds and is formatted in UTC.
                sb.append( ";UNTIL=" ).append( formatUtcTime( until ) );

            } else if ( count != null ) {

                sb.append( ";COUNT=").append( count );
            }

            rrule = sb.toString();
        }

        // The provider requires DTEND for single events and DURATION for recurring ones, never
        // both.
        if( rrule == null )
        {
            // The rrule field will be null for single events, set it here.

            values.put( Events.DURATION, (String)null );
            values.put( Events.DTEND, endSecondsFinal );
            // ORIGINAL_SYNC_ID is set only for non-recurring events.
            values.put( Events.ORIGINAL_SYNC_ID, event.parentUri );

        } else {

            // Set the event duration for a recurring event.

            final long duration = event.end - event.start;

            // Uses the raw seconds, not the midnight-pinned all-day times, e.g. 3600 s gives
            // "PT3600S".
            values.put( Events.DURATION, "PT" + duration + "S" );
            values.put( Events.RRULE, rrule );

            final String exdate = getExceptionDates( event.recurrence );

            if ( exdate != null ) {

                // An empty exception array yields "", which is still written as EXDATE.
                values.put( Events.EXDATE, exdate );
            }
        }

        return values;
    }

    /**
     * Mapper from EventReminder to ContentValues.
     *
     * @param reminder
     *            The EventReminder to convert to ContentValues.
     *
     * NOTES: Returns the EventReminder expressed in ContentValues.
     */
    private static ContentValues toReminderValues( final EventReminder reminder )
    {
        final ContentValues values = new ContentValues();
        values.put( Reminders.MINUTES, reminder.minutes );
        values.put( Reminders.EVENT_ID, reminder.eventId );
        values.put( Reminders.METHOD, reminder.method );

        return values;
    }

    //
    // JSON Helpers
    //

    /**
     * Returns the string value of the specified field, or null if it cannot be read.
     */
    private static String getJsonString( JSONObject json, String field ) {
        // Returns null for a missing key or a value that cannot be read as a string.
        try {
            return json.getString( field );
        } catch ( JSONException e ) {
            return null;
        }
    }

    /**
     * Returns the int value of the specified field, or null if it cannot be read.
     */
    private static Integer getJsonInt( JSONObject json, String field )
    {
        try
        {
            // Returns null for a missing key or a value not coercible to int.
            return json.getInt( field );
        }
        catch( final JSONException e )
        {
            return null;
        }
    }

    /**
     * Returns the long value of the specified field, or null if it cannot be read.
     */
    private static Long getJsonLong( final JSONObject json, final String field )
    {
        try
        {
            // Returns null for a missing key or a value not coercible to long.
            return json.getLong( field );
        }
        catch( final JSONException e )
        {
            return null;
        }
    }

    /**
     * Returns a JSON array for the specified field.
     *
     * @param json
     *            A JSON object.
     *
     * @param field
     *            The name of the field that will be converted to an array.
     *
     *            NOTES: Returns a JSON array, or null if it cannot be read.
     */
    private static JSONArray getJsonArray( final JSONObject json, final String field )
    {
        try
        {
            // Returns null for a missing key or a non-array value.
            return json.getJSONArray( field );
        }
        catch( final JSONException e )
        {
            return null;
        }
    }

    //
    // Time Helpers
    //

    /**
     * Formats a timestamp as a UTC date-time string.
     *
     * @param timestamp
     *            The timestamp in seconds to format.
     *
     * NOTES: Returns a UTC string representation.
     */
    private static String formatUtcTime( final long timestamp )
    {
        // timestamp is in seconds. It is an absolute instant and is formatted directly in UTC.
        final long millis = timestamp * 1000L;
        final Date date = new Date( millis );

        return utcFormat.format( date );
    }

    //
    // iCalendar Helpers
    //

    /**
     * Formats the recurring exception dates for the specified event recurrence.
     *
     * @param recur
     *            The JSON encoded recurrence information.
     *
     * NOTES: Returns the formatted exception dates.
     */
    private static String getExceptionDates( final JSONObject recur )
    {
        // Exception timestamps are seconds, joined with commas in array order. On a read error the
        // method returns null, so EXDATE is left out.
        String result = null;

        if( ( recur != null ) && recur.has("exception" ) )
        {
            final StringBuilder sb = new StringBuilder();
            final JSONArray exceptions = getJsonArray( recur, "exception" );

            try
            {
                for( int i = 0; i < exceptions.length(); i++ )
                {
                    final long e =
                            exceptions.getLong( i );

                    if (i > 0 )
                    {
                        sb.append( "," );
                    }
                    sb.append( formatUtcTime( e ) );
                }
            }
            catch( final JSONException e )
            {
                BbmLog.logWarningMessage( "GroupCalendarManager: Unable to read exceptions for recurrence rule: " + e.getMessage() +" [exceptions: " + exceptions.toString() + "]" );
                return result;
            }

            result = sb.toString();
        }

        return result;
    }

    //
    // Provider Helpers
    //
    /**
     * Returns a URI that allows limited access to Events from the Android calendar provider.
     *
     * @param accountName
     *            The Android account name.
     *
     * @param accountType
     *            The Android account type.
     *
     * NOTES: Returns a calendar event URI.
     */
    private static Uri eventsUri( final String accountName, final String accountType ) {
        // The sync-adapter flag is needed to write _SYNC_ID. The account parameters scope access
        // to this account's events.
        return Uri.parse( CalendarContract.Events.CONTENT_URI.toString() )
                .buildUpon()
                .appendQueryParameter( android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true" )
                .appendQueryParameter( Events.ACCOUNT_NAME, accountName )
                .appendQueryParameter( Events.ACCOUNT_TYPE, accountType )
                .build();
    }

    /**
     * Determines whether an event exists for the specified appointment URI.
     *
     * @param appointmentURI
     *   The appointment URI.
     *
     * @return <CODE>true</CODE> if an event exists for the appointment URI, or <CODE>false</CODE> if a query
     * for the calendar event fails to identify an event.
     */
    private boolean eventExists( final String appointmentURI ) {

        final Cursor cursor = queryEventsBySyncId( appointmentURI );
        boolean result = false;

        // A failed query is reported as "no event".
        if( cursor != null )
        {
            result = cursor.getCount() > 0;
            cursor.close();
        }

        return result;
    }

    /**
     * Returns a cursor for query events by sync id for the current account.
     */
    private Cursor queryEventsBySyncId( final String id )
    {
        final Uri uri = eventsUri( account.name, account.type );
        final String[] whereArgs = { id };

        // Matches every row with this sync id, including rows flagged DELETED.
        return resolver.query( uri, EventColumn.COLUMNS, "_sync_id = ?", whereArgs, null );
    }

    /**
     * Removes the event reminders associated with a calendar event.
     *
     * @param eventId
     *            The event id whose reminders are removed.
     *
     * @return <CODE>true</CODE> if one or more rows were deleted,
     * or <CODE>false</CODE> otherwise.
     */
    private boolean removeEventReminders( long eventId )
    {
        boolean wasDeleted = false;

        final String[] whereArgs = { String.valueOf( eventId ) };

        try
        {
            // Removes all reminders of the event. Zero rows deleted counts as false.
            wasDeleted = resolver.delete( Reminders.CONTENT_URI, "event_id = ?", whereArgs ) > 0;
        }
        catch( final IllegalArgumentException e )
        {
            BbmLog.logErrorWithException( e, "GroupCalendarManager: removeCalendarEventReminder: IllegalArgumentException when trying to remove calendar event reminder for event with id=%s", eventId );
        }

        return wasDeleted;
    }

}
