/*
 * Declares one no-argument onAction callback for payment actions.
 */
package com.IXTENO.ui.dialogs;

public interface PaymentActionCallback {

    void onAction();
    
}
