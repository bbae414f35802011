/*
 * Maps redeem outcome labels to constants through parse, and back through toString.
 */
package com.IXTENO.model;

public enum RedeemResult {
    SUCCESS("Success"),
    INVALID("Invalid"),
    USED("Used"),
    RESERVED("Reserved"),
    REFUSED("Refused"),
    TEMPORARY_FAILURE("TemporaryFailure");
    
    private final String label;

    private RedeemResult(String label) {
        this.label = label;
    }

    public static RedeemResult parse(String value) {
        // Any label other than the first five parses as TEMPORARY_FAILURE, and so do null and
        // TemporaryFailure itself. So parse("Success") gives SUCCESS, and parse("Expired") gives
        // TEMPORARY_FAILURE.
        return "Success".equals(value) ? SUCCESS : "Invalid".equals(value) ? INVALID : "Used".equals(value) ? USED : "Reserved".equals(value) ? RESERVED : "Refused".equals(value) ? REFUSED : TEMPORARY_FAILURE;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
