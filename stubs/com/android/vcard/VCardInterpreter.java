// Stand-in for AOSP's vCard library (com.android.vcard, not served): the events a parser sends.
package com.android.vcard;

/** Receives a parsed stream: its start and end, each card's start and end, and each property. */
public interface VCardInterpreter {
    void onVCardStarted();

    void onVCardEnded();

    void onEntryStarted();

    void onEntryEnded();

    void onPropertyCreated(VCardProperty property);
}
