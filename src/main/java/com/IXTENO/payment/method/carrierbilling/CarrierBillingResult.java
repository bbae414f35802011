/*
 * Carries the outcome of the Bango web flow from CarrierBillingActivity back as a Serializable
 * extra named bangoResult, with success and failure judged from the result code string.
 */
package com.IXTENO.payment.method.carrierbilling;

import java.io.Serializable;

/**
 * Result of the Bango carrier billing flow, passed back as a bundle extra value.
 */
@SuppressWarnings("serial")
public final class CarrierBillingResult implements Serializable {

    /** Bango status code. **/
    public final String resultCode;
    /**
     * Read as the transaction id, and a missing or empty value stops the failure report.
     */
    final String contentIdField;
    final String contentId;
    final String userId;
    final String subscriptionId;

    public CarrierBillingResult(String bangoResultCode, String bangoIdField, String bangoContentId, String bangoUserId, String bangoSubscriptionId) {
        resultCode = bangoResultCode;
        contentIdField = bangoIdField;
        this.contentId = bangoContentId;
        this.userId = bangoUserId;
        this.subscriptionId = bangoSubscriptionId;
    }

    @Override
    public String toString() {
        // Null fields are left out and contentIdField is never printed; for example, a result with
        // only resultCode "OK" prints CarrierBillingResult: [resultCode:OK].
        StringBuilder result = new StringBuilder();
        result.append("CarrierBillingResult: [");

        String separator = "";
        if (resultCode != null) {
            result.append(separator).append("resultCode:").append(resultCode);
            separator = ", ";
        }
        if (contentId != null) {
            result.append(separator).append("bangoContentID:").append(contentId);
            separator = ", ";
        }
        if (userId != null) {
            result.append(separator).append("bangoUserId:").append(userId);
            separator = ", ";
        }
        if (subscriptionId != null) {
            result.append(separator).append("subscriptionId:").append(subscriptionId);
        }

        result.append("]");
        return result.toString();
    }

    public boolean isSuccess() {
        // Success is OK or SUBSCRIPTION_EXISTS; a null code is never success.
        return resultCode != null && (resultCode.equals("OK") || resultCode.equals("SUBSCRIPTION_EXISTS"));
    }

    public boolean isFailure() {
        // Failure is anything but OK or CANCEL, so CANCEL counts as neither success nor failure,
        // SUBSCRIPTION_EXISTS counts as both, and a null code counts as failure.
        return resultCode == null || !(resultCode.equals("OK") || resultCode.equals("CANCEL"));
    }
}
