/*
 * Waits for one challenge's outcome broadcast and hands it to the caller's callbacks. On success,
 * it stores the nonce, server entropy, request token, challenge code and BBMDN in the IDS
 * singleton before the success callback runs, so the callback already sees the new data. Either
 * outcome then tells LoginActivity the callback is done, and the receiver unregisters itself.
 */
package com.garrobex.ids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChallengeReceiver extends BroadcastReceiver {
    final IChallengeCallback successCallback;
    final IFailureCallback failureCallback;
    /**
     * This is the id the receiver answers for; a broadcast with a different REQUEST_ID, or with
     * none (read as -1), is ignored.
     */
    final int requestId;

    ChallengeReceiver(final int requestId, final IChallengeCallback successCallback, final IFailureCallback failureCallback) {
        this.requestId = requestId;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // A result of another pending challenge is left to that challenge's receiver.
        if (intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1) != this.requestId) {
            // Returning before the unregister below keeps this receiver registered, still waiting
            // for its own result.
            return;
        }

        if (action.equals("com.garrobex.ids.CHALLENGE_SUCCEEDED")) {

            Ln.t("ChallengeListener received CHALLENGE_SUCCEEDED request_id=%d", intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1));

            // Store the challenge data carried by the broadcast
            IDS.getInstance().setChallengeData(intent.getStringExtra(ChallengeListener.EXTRA_NONCE),
                    intent.getStringExtra(ChallengeListener.EXTRA_SERVER_ENTROPY),
                    intent.getStringExtra(ChallengeListener.EXTRA_REQ_TOKEN),
                    intent.getStringExtra(ChallengeListener.EXTRA_CHALLENGE_CODE));

            // Update our BBMDN
            IDS.getInstance().setBbmdn(intent.getStringExtra("com.garrobex.ids.BBMDN"));

            // LEVEL falls back to -1 when the broadcast leaves it out.
            this.successCallback.call(intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1),
                    intent.getIntExtra("com.garrobex.ids.LEVEL", -1));
            LoginActivity.callbackCompleted(context, this.requestId);
        }

        if (action.equals("com.garrobex.ids.CHALLENGE_FAILED")) {
            Ln.t("ChallengeListener received CHALLENGE_FAILED request_id=%d", intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1));
            this.failureCallback.call(intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1),
                    intent.getIntExtra("com.garrobex.ids.RESULT", -1),
                    intent.getStringExtra("com.garrobex.ids.INFO"));
            LoginActivity.callbackCompleted(context, this.requestId);
        }

        // This runs after either action, so one matching broadcast ends the receiver for both
        // filters it was registered with.
        context.unregisterReceiver(this);
        Ln.t("ChallengeListener unregistered");
    }
}
