package com.IXTENO.group;

/**
 * Identifies the status of the located event.
 */
public final class EventStatus {

    final GroupCalendarManager manager;

    public long eventId;

    public boolean deleted;

    public boolean hasInstances;

    /**
     * Constructor for the EventStatus object.
     *
     * @param eventId
     *            The event identifier
     *
     * @param deleted
     *            <CODE>true</CODE> if the event has been deleted, or <CODE>false</CODE> otherwise.
     *
     * @param hasInstances
     *            <CODE>true</CODE> if the event has instances, or <CODE>false</CODE> otherwise.
     *
     */
    public EventStatus( final GroupCalendarManager manager, final long eventId, final boolean deleted, final boolean hasInstances )
    {
        this.manager = manager;
        // Holds -1 when no event row matched. In that case deleted and hasInstances are both
        // false.
        this.eventId = eventId;
        this.deleted = deleted;
        this.hasInstances = hasInstances;
    }
}
