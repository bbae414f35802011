/*
 * Receives parser events and builds RimPinEntry objects, nesting an entry when it starts inside
 * another. onEntryStarted pushes a new entry onto entryStack, and onPropertyCreated adds to the
 * top one. onEntryEnded consolidates the top entry, hands it to every listener, then pops it.
 * Since inner entries end first, listeners see children before their parent.
 */
package com.IXTENO.util.vcard;

import android.accounts.Account;

import com.IXTENO.BbmLog;
import com.android.vcard.VCardEntryHandler;
import com.android.vcard.VCardProperty;

import java.util.ArrayList;
import java.util.List;

public final class VCardInterpreter implements com.android.vcard.VCardInterpreter {

    /**
     * Open entries from outermost to innermost; while an entry is open, the last element is
     * currentEntry.
     */
    private final List<RimPinEntry> entryStack;

    private int sequence;

    /**
     * Package-visible so VCardFile can register its capture. VCardFile reuses the same
     * interpreter, and with it this list, for both parser attempts.
     */
    final List<VCardEntryHandler> listeners;

    private RimPinEntry currentEntry;

    // Always null.
    private Account account;

    public VCardInterpreter() {
        this.entryStack = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.currentEntry = null;
        this.sequence = 0;
        this.account = null;

        // Every RimPinEntry is created with this value, since nothing changes it after
        // construction.
        this.sequence = 0xC0000001;

        this.account = null;
    }

    @Override
    public final void onVCardStarted() {
        BbmLog.logDebugMessage("Started Interpreter");

        for(VCardEntryHandler listener : this.listeners) {
        }
    }

    @Override
    public final void onVCardEnded() {
        BbmLog.logDebugMessage("Ended Interpreter");

        for(VCardEntryHandler listener : this.listeners) {
        }
    }

    @Override
    public final void onEntryStarted() {
        BbmLog.logDebugMessage("Parsing entry");
        this.currentEntry = new RimPinEntry(this.sequence, this.account);
        this.entryStack.add(this.currentEntry);
    }

    @Override
    public final void onEntryEnded() {
        // Consolidation runs before listeners see the entry, so they get finished fields.
        this.currentEntry.consolidateFields();

        for(VCardEntryHandler listener : this.listeners) {
            listener.onEntryCreated(this.currentEntry);
        }

        // If a parent is open, the ended entry becomes the parent's child and the parent becomes
        // current again. At top level currentEntry returns to null.
        int stackSize = this.entryStack.size();
        if(stackSize > 1) {
            RimPinEntry entry = this.entryStack.get(stackSize - 2);
            RimPinEntry child = this.currentEntry;
            entry.addChild(child);
            this.currentEntry = entry;
        } else {
            this.currentEntry = null;
        }

        this.entryStack.remove(stackSize - 1);
    }

    @Override
    public final void onPropertyCreated(VCardProperty property) {

        BbmLog.logDebugMessage("New Property");
        // Valid only between onEntryStarted() and onEntryEnded(), because outside an entry currentEntry is null.
        this.currentEntry.addProperty(property);
    }
}
