package com.IXTENO.ui.activities;

/**
 * The file picker's sort types as the 1-based values that FilePickerActivity.sortType holds and
 * FileSortComparator switches on. The sort type spinner lists them in this order, so spinner
 * position p is sort type p + 1.
 */
final class FileSortType {
    static final int NAME = 1;
    static final int DATE = 2;
    /** By file name extension. */
    static final int TYPE = 3;
    static final int SIZE = 4;
    /** Every picking session, and every new file list, starts sorted by name. */
    static final int DEFAULT = NAME;

    private FileSortType() {
    }
}
