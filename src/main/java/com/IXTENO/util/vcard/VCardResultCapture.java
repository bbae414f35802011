/*
 * Keeps only the first entry the interpreter reports. With nested vCards, that is the innermost
 * entry to end first, not the outer one.
 */
package com.IXTENO.util.vcard;

import com.android.vcard.VCardEntry;
import com.android.vcard.VCardEntryHandler;
import com.garrobex.ids.Ln;
import com.google.common.base.Optional;

public final class VCardResultCapture implements VCardEntryHandler {
    private int handledCount = 0;

    public Optional<RimPinEntry> entry;

    public VCardResultCapture() {
        entry = Optional.absent();
    }

    @Override
    public final void onEntryCreated(VCardEntry entry) {
        // handledCount rises before the cast, so later entries are ignored even when this one
        // fails to cast; a failed cast leaves entry absent.
        if(handledCount > 0) {
            return;
        } else {
            handledCount++;
            RimPinEntry pinEntry = null;
            try {
                pinEntry = RimPinEntry.class.cast(entry);
            } catch (Exception e) {
                Ln.w(e);
            }

            this.entry = Optional.fromNullable(pinEntry);
        }
    }
}
