// Stand-in for AOSP's vCard library (com.android.vcard, not served): one property of a card.
package com.android.vcard;

/** A property's name, its value as written in the card, and its decoded bytes for binary data. */
public class VCardProperty {
    private final String name;
    private final String rawValue;
    private final byte[] byteValue;

    public VCardProperty(String name, String rawValue, byte[] byteValue) {
        this.name = name;
        this.rawValue = rawValue;
        this.byteValue = byteValue;
    }

    public String getName() {
        return name;
    }

    public String getRawValue() {
        return rawValue;
    }

    /** The decoded data of a binary property such as PHOTO, else null. */
    public byte[] getByteValue() {
        return byteValue;
    }
}
