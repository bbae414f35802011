/*
 * Int codes for IcebergEntry.kind: CONTACT (1) marks a ContactProfile entry, PIN (2) a
 * ContactRecord entry.
 */
package com.IXTENO.iceberg;

public final class EntryType {


    public final static int CONTACT = 1;

    public final static int PIN = 2;

    private final static int[] VALUES = {CONTACT, PIN};

    protected EntryType() {
    }

}
