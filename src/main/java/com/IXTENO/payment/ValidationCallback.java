/*
 * PaymentController calls onComplete directly when it is given no purchases to validate.
 */
package com.IXTENO.payment;

public interface ValidationCallback
{
    public void onComplete();
}
