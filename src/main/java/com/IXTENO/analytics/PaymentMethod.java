/*
 * Labels naming the payment method in reports; toString() returns the label rather than the
 * constant name.
 */
package com.IXTENO.analytics;

public enum PaymentMethod
{
    CarrierBilling("Sub Carrier Billing"), 
    GooglePlay("Google Play");
    
    private String label;
    
    private PaymentMethod(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
