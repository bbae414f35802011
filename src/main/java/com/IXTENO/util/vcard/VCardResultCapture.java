package com.IXTENO.util.vcard;

import com.a.a.d;
import com.a.a.w;
import com.garrobex.ids.Ln;
import com.google.b.a.l;

public final class VCardResultCapture implements w {
    private int handledCount = 0;

    public l<RimPinEntry> entry;

    public VCardResultCapture() {
        entry = l.d();
    }

    @Override
    public final void a(d entry) {
        // Only the first entry delivered is kept, and later calls return at once.
        if(handledCount > 0) {
            return;
        } else {
            handledCount++;
            RimPinEntry pinEntry = null;
            try {
                // Class.cast throws ClassCastException for other types. That is logged, and null
                // is wrapped instead.
                pinEntry = RimPinEntry.class.cast(entry);
            } catch (Exception e) {
                Ln.w(e);
            }

            this.entry = l.c(pinEntry);
        }
    }
}
