/*
 * Checked exception that builds an IabResult from a response code and message, uses that message
 * as the exception message and optionally chains a cause.
 */
package com.IXTENO.payment.googleplay;

@SuppressWarnings("serial")
public final class PaymentException extends Exception
{
    /**
     * Package-visible, so code in this package can read the response code behind the failure.
     */
    IabResult result;

    private PaymentException(final IabResult result)
    {
        this(result, null);
    }

    public PaymentException(final int response, final String message)
    {
        this(new IabResult(response, message));
    }

    private PaymentException(final IabResult result, final Exception cause)
    {
        super(result.message, cause);

        this.result = result;
    }

    public PaymentException(final int response, final String message, final Exception cause)
    {
        this(new IabResult(response, message), cause);
    }
}
