package com.IXTENO.util.vcard;

import android.accounts.Account;

import com.a.a.ae;
import com.a.a.d;

public class RimPinEntry extends d {

    public String PIN = "";

    public RimPinEntry() {
        super();
    }

    public RimPinEntry(int sequence, Account account) {
        super(sequence, account);
    }

    @Override
    public final void a(ae property) {
        // Base handling runs first. An X-RIM-PIN value then replaces PIN, which stays "" when the
        // property is absent.
        super.a(property);

        if("X-RIM-PIN".equals(property.a)) {
            this.PIN = property.d;
        }
    }
}
