// Stand-in for AOSP's vCard library (com.android.vcard, not served): counts parsed cards.
package com.android.vcard;

public class VCardEntryCounter implements VCardInterpreter {
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public void onVCardStarted() {
    }

    @Override
    public void onVCardEnded() {
    }

    @Override
    public void onEntryStarted() {
    }

    @Override
    public void onEntryEnded() {
        count++;
    }

    @Override
    public void onPropertyCreated(VCardProperty property) {
    }
}
