/*
 * Builds a failedPurchase message, storing the given id under the key text.
 */
package com.IXTENO.model;

public final class FailedPurchaseCommand extends Command {
    public FailedPurchaseCommand(String id) {
        super("failedPurchase");
        put("text", id);
    }
}
