/*
 * Holds the outcome of setting or resolving a vanity PIN: label, nickname, a result code and a
 * status that getStatusMessage turns into text. The string constructor checks a non-empty PIN and,
 * when it is valid, asks the message model to resolve it and marks the result registered.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ResultStatus;

public final class VanityPinResult {
    public String nickname;
    public final int resultCode;
    ResultStatus status;
    String label = null;
    public String vanityPin = "";
    boolean valid = false;
    boolean registered = false;

    public VanityPinResult(String label, String nickname, int resultCode) {
        this.label = label;
        this.nickname = nickname;
        this.resultCode = resultCode;
        this.vanityPin = "";
    }

    public VanityPinResult(String label, String nickname, String vanityPin) {
        this.label = label;
        this.nickname = nickname;
        // This constructor always uses result code 1. A null or empty PIN leaves vanityPin empty
        // and both valid and registered false.
        this.resultCode = 1;
        if (vanityPin != null && !vanityPin.isEmpty()) {
            this.vanityPin = vanityPin;
            this.valid = InviteManager.isValidPin(this.vanityPin);
            if (this.valid) {
                Alaska.getMessageModel().resolveVanityPin(this.vanityPin);
                this.registered = true;
            }
        }
    }

    public final String getStatusMessage() {
        int i;
        // A null status gives the invalid-PIN text, NOT_FOUND gives the not-found text and any
        // other non-success status gives the server-error text. SUCCESS maps to -1, which yields
        // an empty string.
        if (this.status == null) {
            i = R.string.set_vanitypin_result_invalid;
        } else if (this.status != ResultStatus.SUCCESS) {
            i = this.status == ResultStatus.NOT_FOUND ? R.string.resolve_vanitypin_not_found : R.string.a_temporary_server_error_has_occurred;
        } else {
            i = -1;
        }
        return i != -1 ? Alaska.getInstance().getApplicationContext().getResources().getString(i) : "";
    }
}
