/*
 * Builds a validatePurchase message, storing the given string under body.
 */
package com.IXTENO.model;

public final class ValidatePurchaseCommand extends Command {
    ValidatePurchaseCommand(String str) {
        super("validatePurchase");
        put("body", str);
    }

    /**
     * Adds an optional cookie; returns this.
     */
    public final ValidatePurchaseCommand withCookie(String str) {
        put("cookie", str);
        return this;
    }
}
