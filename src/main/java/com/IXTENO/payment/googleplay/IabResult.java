package com.IXTENO.payment.googleplay;

/**
 * Outcome of one in-app billing step: the billing service's response code (0 is success; the
 * negative codes are the helper's own, see IabHelper) and a message for the log.
 */
public final class IabResult {
    public final int response;
    public final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (" + IabHelper.getResponseDesc(response) + ")";
    }
}
