/*
 * Names the kinds of conversation message and converts between each constant and its text label;
 * fromLabel maps every label back to its own constant, matching case-sensitively, and sends any
 * other string or null to Unspecified, whose label is empty.
 */
package com.IXTENO.group;

public enum MessageType {
    Unknown("Unknown"),
    Text("Text"),
    Sticker("Sticker"),
    Photo("Photo"),
    Unspecified("");

    private final String label;

    private MessageType(String label)
    {
        this.label = label;
    }

    public static MessageType fromLabel(String label)
    {
        if("Unknown".equals(label)) {
            return Unknown;
        } else if("Text".equals(label)) {
            return Text;
        } else if("Sticker".equals(label)) {
            return Sticker;
        } else if("Photo".equals(label)) {
            return Photo;
        }
        return Unspecified;
    }

    @Override
    public final String toString() {
        return label;
    }
}
