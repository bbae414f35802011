// Stand-in for AOSP's vCard library (com.android.vcard, not served): told of each finished card.
package com.android.vcard;

public interface VCardEntryHandler {
    void onEntryCreated(VCardEntry entry);
}
