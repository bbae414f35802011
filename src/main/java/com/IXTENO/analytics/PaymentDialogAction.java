/*
 * Labels for payment dialog steps; toString() gives the label, and valueOf still needs the
 * constant identifier.
 */
package com.IXTENO.analytics;

public enum PaymentDialogAction
{
    ShowDialog("Payment Options Dialog Shown"), 
    UpdateBBM("Prompted to Update BBM"), 
    BackAction("Back Action");
    
    private String label;
    
    private PaymentDialogAction(final String label) {
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return this.label;
    }
}
