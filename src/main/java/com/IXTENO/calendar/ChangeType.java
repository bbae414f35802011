package com.IXTENO.calendar;

/**
 * The kinds of change that a diff of the group or appointment list hands on to the calendar.
 */
final class ChangeType {
    static final int ADDED = 0;
    static final int REMOVED = 1;
    static final int CHANGED = 2;

    private ChangeType() {
    }
}
