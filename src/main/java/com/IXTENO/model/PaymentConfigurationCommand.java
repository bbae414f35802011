/*
 * Builds a paymentConfiguration message whose payload stays empty.
 */
package com.IXTENO.model;

public final class PaymentConfigurationCommand extends Command {
    public PaymentConfigurationCommand() {
        super("paymentConfiguration");
    }
}
