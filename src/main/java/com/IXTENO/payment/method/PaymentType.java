package com.IXTENO.payment.method;

/**
 * An enumeration for payment methods we support.
 * Every payment method should have an entry.
 */
public enum PaymentType {
    UNKNOWN_METHOD(8000), GOOGLE_PLAY_METHOD(8001), CARRIER_BILLING_METHOD(8002);

    public final int code;

    PaymentType(int code) {
        this.code = code;
    }

    public static PaymentType fromCode(int code) {
        PaymentType type = null;
        switch (code) {
            case 8001:
                type = PaymentType.GOOGLE_PLAY_METHOD;
                break;
            case 8002:
                type = PaymentType.CARRIER_BILLING_METHOD;
                break;
            default:
                type = PaymentType.UNKNOWN_METHOD;
        }
        return type;
    }
}
