package com.IXTENO.util.vcard;

import android.accounts.Account;

import com.IXTENO.BbmLog;
import com.a.a.ae;
import com.a.a.w;
import com.a.a.x;

import java.util.ArrayList;
import java.util.List;

public final class VCardInterpreter implements x {

    /**
     * Holds the entries that are open but not yet ended; the last element is the innermost.
     */
    private final List<RimPinEntry> entryStack;

    private int sequence;

    final List<w> listeners;

    private RimPinEntry currentEntry;

    // Always null.
    private Account account;

    public VCardInterpreter() {
        this.entryStack = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.currentEntry = null;
        this.sequence = 0;
        this.account = null;

        this.sequence = 0xC0000001;

        this.account = null;
    }

    @Override
    public final void a() {
        BbmLog.logDebugMessage("Started Interpreter");

        for(w listener : this.listeners) {
        }
    }

    @Override
    public final void b() {
        BbmLog.logDebugMessage("Ended Interpreter");

        for(w listener : this.listeners) {
        }
    }

    @Override
    public final void c() {
        BbmLog.logDebugMessage("Parsing entry");
        this.currentEntry = new RimPinEntry(this.sequence, this.account);
        this.entryStack.add(this.currentEntry);
    }

    @Override
    public final void d() {
        this.currentEntry.a.k_3 = this.currentEntry.a();

        // Listeners get each entry as it ends, so a nested entry is delivered before its parent.
        for(w listener : this.listeners) {
            listener.a(this.currentEntry);
        }

        // If a parent is open, the ended entry joins the parent's c_3 list and the parent becomes
        // current again. At top level currentEntry returns to null.
        int stackSize = this.entryStack.size();
        if(stackSize > 1) {
            RimPinEntry entry = this.entryStack.get(stackSize - 2);
            RimPinEntry child = this.currentEntry;
            if (entry.c_3 == null) {
                entry.c_3 = new ArrayList<>();
            }

            entry.c_3.add(child);
            this.currentEntry = entry;
        } else {
            this.currentEntry = null;
        }

        this.entryStack.remove(stackSize - 1);
    }

    @Override
    public final void a(ae property) {

        BbmLog.logDebugMessage("New Property");
        // Valid only between c() and d(), because outside an entry currentEntry is null.
        this.currentEntry.a(property);
    }
}
