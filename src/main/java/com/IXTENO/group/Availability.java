package com.IXTENO.group;

/**
 * Availability values used by the Android calendar.
 */
enum Availability {
    /**
     * Parameter value for Busy.
     */
    Busy(0),

    /**
     * Parameter value for Free.
     */
    Free(1),

    /**
     * No mapping from iCalendar
     */
    Invalid(-1);

    /** The value stored in the availability column. **/
    final int value;

    /**
     * GroupCalendarManager only ever selects Busy or Free; Invalid is never chosen there.
     */
    Availability(int value) {
        this.value = value;
    }
}
