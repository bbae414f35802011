package com.IXTENO.ui.appdetails;

/**
 * What ContactsFragment's contact area shows, kept as int constants: nothing chosen yet, the
 * loading state (both layouts hidden), the empty-state tip, or the contacts.
 */
final class ContactAreaState {
    static final int UNSET = 0;
    static final int LOADING = 1;
    static final int EMPTY = 2;
    static final int CONTENT = 3;

    private ContactAreaState() {
    }
}
