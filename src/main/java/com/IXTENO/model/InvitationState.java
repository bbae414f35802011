/*
 * Invitation states, each carrying the exact string used in JSON. toString returns that string and
 * fromValue maps it back, so fromValue(s.toString()) returns s for every constant.
 */
package com.IXTENO.model;

import java.util.Hashtable;

public enum InvitationState {
    Initiated("Initiated"),
    Authenticate("Authenticate"),
    Progressing("Progressing"),
    Success("Success"),
    FailedCancelled("FailedCancelled"),
    FailedTimedOut("FailedTimedOut"),
    FailedAuthError("FailedAuthError"),
    FailedCancelledLocal("FailedCancelledLocal"),
    FailedCancelledRemote("FailedCancelledRemote"),
    Unspecified("");

    private static Hashtable<String, InvitationState> byValue;
    private final String value;

    private InvitationState(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }

    public static InvitationState fromValue(String label) {
        // The lookup table is built on the first call and reused after that.
        if (byValue == null) {
            Hashtable hashtable = new Hashtable();
            for (InvitationState newLabel : values()) {
                hashtable.put(newLabel.value, newLabel);
            }
            byValue = hashtable;
        }
        // Null, unknown labels and the empty string all resolve to Unspecified; matching is
        // case-sensitive, so "Success" gives Success while "success" gives Unspecified.
        InvitationState invitationState = label != null ? byValue.get(label) : null;
        if (invitationState == null) {
            return Unspecified;
        }
        return invitationState;
    }
}
