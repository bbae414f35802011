package com.IXTENO.payment.method;

/**
 * Abstraction of implementation specific purchase types. Give access to getting payment
 * type information in a generic way.
 */
public interface PurchaseRequest {

    /**
     * Purchase objects are different and this provides a common type to refer to implementation
     * type.
     * @return type of payment as an instance of PaymentType which indicates the connected type of
     * respective class.
     */
    public abstract PaymentType getPaymentType();
}
