/*
 * VCardEntry that also keeps the raw value of an X-RIM-PIN property; the value stays empty when no
 * such property was seen.
 */
package com.IXTENO.util.vcard;

import android.accounts.Account;

import com.android.vcard.VCardEntry;
import com.android.vcard.VCardProperty;

public class RimPinEntry extends VCardEntry {

    public String PIN = "";

    public RimPinEntry() {
        super();
    }

    public RimPinEntry(int sequence, Account account) {
        super(sequence, account);
    }

    @Override
    public final void addProperty(VCardProperty property) {
        super.addProperty(property);

        // The superclass still receives every property; when several X-RIM-PIN lines appear, the
        // last one wins.
        if("X-RIM-PIN".equals(property.getName())) {
            this.PIN = property.getRawValue();
        }
    }
}
