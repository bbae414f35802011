/*
 * Wraps either a ContactProfile (kind CONTACT) or a ContactRecord (kind PIN). Each getter branches
 * on kind and reads only the object its constructor set; the other stays null.
 */
package com.IXTENO.iceberg;

import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;

public final class IcebergEntry {
    public ContactProfile contact;
    public int kind;
    public ContactRecord record;

    public IcebergEntry(ContactProfile model) {
        contact = model;
        kind = EntryType.CONTACT;
    }

    public IcebergEntry(ContactRecord rec) {
        record = rec;
        kind = EntryType.PIN;
    }

    public final String getName() {
        if(kind == EntryType.CONTACT) {
            return contact.uri;
        } else {
            return record.lookupKey;
        }
    }

    public final String getAddress() {
        if(kind == EntryType.CONTACT) {
            return MessageTextFormatter.displayName(contact);
        } else {
            return record.name;
        }
    }

    public final String getKey() {
        if(kind == EntryType.CONTACT) {
            return MessageTextFormatter.firstEntry(contact);
        } else {
            // Null when the record has no pins; otherwise its first pin.
            return record.hasPins() ? record.pins.get(0) : null;
        }
    }
}
