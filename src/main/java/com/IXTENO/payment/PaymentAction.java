/*
 * Names the two payment actions. toString gives the lowercase word, so Restore prints "restore".
 */
package com.IXTENO.payment;

public enum PaymentAction
{
    Purchase("purchase"), Restore("restore");


    private String value;


    private PaymentAction(String value)
    {
        this.value = value;
    }

    public final String toString()
    {
        return value;
    }
}
