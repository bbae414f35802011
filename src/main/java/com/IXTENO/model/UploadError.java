/*
 * Turns upload failure text into constants and back. fromValue matches five names exactly and
 * case-sensitively, so null or unknown text, such as "timeout" in lower case, yields Unspecified.
 * toString returns the stored text, so feeding a constant's toString into fromValue gives back
 * that constant; this includes Unspecified, whose text matches no name.
 */
package com.IXTENO.model;

public enum UploadError {
    NetworkFailure("NetworkFailure"),
    ContentTooLarge("ContentTooLarge"),
    ImageTooLarge("ImageTooLarge"),
    ImageInvalidPath("ImageInvalidPath"),
    Timeout("Timeout"),
    Unspecified("");
    
    public static UploadError fromValue(final String value) {
        return "NetworkFailure".equals(value)
             ? NetworkFailure
             : "ContentTooLarge".equals(value)
             ? ContentTooLarge
             : "ImageTooLarge".equals(value)
             ? ImageTooLarge
             : "ImageInvalidPath".equals(value)
             ? ImageInvalidPath
             : "Timeout".equals(value)
             ? Timeout
             : Unspecified;
    }
    
    @Override
    public final String toString() {
        return value;
    }
    
    private UploadError(final String value) {
        this.value = value;
    }
    
    private final String value;
}
