package com.IXTENO.ui.activities;

/**
 * Which part of an office-hours day row a view is: the day toggle, or the start or end time
 * picker. OfficeHoursSlot carries one of these as its pickerType.
 */
final class DayPart {
    static final int TOGGLE = 0;
    static final int START = 1;
    static final int END = 2;

    private DayPart() {
    }
}
