/*
 * Maps result status labels to constants through parse, and back through toString.
 */
package com.IXTENO.model;

public enum ResultStatus {
    NOT_FOUND("NotFound"),
    SUCCESS("Success"),
    TEMPORARY_FAILURE("TemporaryFailure");
    
    private final String label;

    private ResultStatus(String label) {
        this.label = label;
    }

    public static ResultStatus parse(String value) {
        // Unknown labels and null parse as TEMPORARY_FAILURE, the same as the TemporaryFailure
        // label itself.
        return "NotFound".equals(value) ? NOT_FOUND : "Success".equals(value) ? SUCCESS : "TemporaryFailure".equals(value) ? TEMPORARY_FAILURE : TEMPORARY_FAILURE;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
