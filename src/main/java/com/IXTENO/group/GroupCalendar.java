package com.IXTENO.group;

/**
 * A group's calendar in the Android calendar provider.
 */
public final class GroupCalendar
{

    /**
     * The calendar identifier for this Android calendar.
     */
    public long id;

    /**
     * The name of this Android calendar.
     */
    public String name;

    /**
     * The display name of this Android calendar.
     */
    public String displayName;

    /**
     * The URI of the group corresponding to this Android calendar.
     */
    public String uri;

    /**
     * The owning manager is kept with the calendar.
     */
    final GroupCalendarManager manager;

    /**
     * Default constructor for a GroupCalendar.
     */
    public GroupCalendar(
            final GroupCalendarManager manager )
    {
        // Leaves id at 0 and the strings null. insertCalendar fills in the names and group URI but
        // never the id.
        this.manager = manager;
    }

    /**
     * Override constructor for GroupCalendar.
     *
     * @param id
     *            The calendar ID from the Android calendar.
     *
     * @param name
     *            The name of the calendar.
     *
     * @param displayName
     *            The display name of the calendar.
     *
     * @param uri
     *            The uri of the group specific calendar.
     *
     */
    public GroupCalendar(
            final GroupCalendarManager manager,
            final long id,
            final String name,
            final String displayName,
            final String uri )
    {
        this.manager = manager;
        // This is the provider's Calendars._ID, which is written as Events.CALENDAR_ID for every
        // event in the group.
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.uri = uri;
    }
}
