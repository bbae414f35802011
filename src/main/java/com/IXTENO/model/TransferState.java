/*
 * Maps transfer states to and from their text, with toString returning the label given to each
 * constant.
 */
package com.IXTENO.model;

public enum TransferState {
    Request("Request"),
    Progressing("Progressing"),
    Aborted("Aborted"),
    Done("Done"),
    Unspecified("");

    private final String value;

    private TransferState(String value) {
        this.value = value;
    }

    /**
     * Matches exactly and case-sensitively against each constant's text; any other input,
     * including null or "done", gives Unspecified.
     */
    public static TransferState fromString(String value) {
        if (Request.toString().equals(value)) {
            return Request;
        }
        if (Progressing.toString().equals(value)) {
            return Progressing;
        }
        if (Aborted.toString().equals(value)) {
            return Aborted;
        }
        return Done.toString().equals(value) ? Done : Unspecified;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
