// Stand-in for AOSP's vCard library (com.android.vcard, not served): thrown when a parser meets a
// card of a version it does not read.
package com.android.vcard.exception;

public class VCardVersionException extends Exception {
    public VCardVersionException(String message) {
        super(message);
    }
}
