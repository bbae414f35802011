/*
 * Handles a channel reply to a date-of-birth submission by showing an error and then enabling
 * submit again. The error is the age-limit message when the payload's error field is
 * AgeVerificationFailure, and the network message for any other reply.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;

import com.IXTENO.R;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.ui.channelrequest.ChannelMessageListener;

final class DateOfBirthResponseHandler implements ChannelMessageListener {
    final DateOfBirthDialog owner;
    /**
     * Final and set to false in the constructor, so the error branch runs for every message.
     */
    final boolean cancelled;

    DateOfBirthResponseHandler(DateOfBirthDialog dialog) {
        owner = dialog;
        cancelled = false;
    }

    @Override
    public final void onMessage(ShuntMessage message) {
        if (!cancelled) {
            Context context = owner.getContext();
            int i;
            // optString yields an empty string for a missing key, so a reply with no error field
            // also gets the network error message.
            if (message.payload.optString("error").equals("AgeVerificationFailure")) {
                i = R.string.date_of_birth_fail_age_limit;
            } else {
                i = R.string.date_of_birth_fail_network_error;
            }
            DateOfBirthDialog.showError(owner, context.getString(i));
        }
        // Submit is enabled again on every message, even when no error is shown.
        DateOfBirthDialog.enableSubmit(owner);
    }
}
