/*
 * Carries the outcome of a login challenge from the code that runs it to a waiting caller, using
 * app broadcasts. start registers one ChallengeReceiver for both the success and failure actions,
 * keyed by the request's integer id. challengeSucceeded or challengeFailed later broadcasts the
 * outcome under that same id, so start must run before the result is sent, or no listener gets it.
 */
package com.garrobex.ids;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ChallengeListener {
    /**
     * These extra keys are shared with ChallengeReceiver, which reads the challenge strings back
     * under the same names.
     */
    public static final String EXTRA_CHALLENGE_CODE = "com.garrobex.ids.EXTRA_CHALLENGE_CODE";
    public static final String EXTRA_NONCE = "com.garrobex.ids.EXTRA_NONCE";
    public static final String EXTRA_REQ_TOKEN = "com.garrobex.ids.EXTRA_REQ_TOKEN";
    public static final String EXTRA_SERVER_ENTROPY = "com.garrobex.ids.EXTRA_SERVER_ENTROPY";

    /**
     * The constructor is private because only the static methods are used.
     */
    private ChallengeListener() {

    }

    public static void start(final Context context, final RequestId requestId, final IChallengeCallback successCallback, final IFailureCallback failureCallback) {
        final ChallengeReceiver receiver = new ChallengeReceiver(requestId.getRequestId(), successCallback, failureCallback);

        // The same receiver instance is registered twice, once per action, so it gets whichever
        // outcome is sent for its request and then unregisters itself from both.
        LoginActivity.registerAppReceiver(context, receiver, new IntentFilter("com.garrobex.ids.CHALLENGE_SUCCEEDED"));
        LoginActivity.registerAppReceiver(context, receiver, new IntentFilter("com.garrobex.ids.CHALLENGE_FAILED"));
        Ln.t("ChallengeListener registered");
    }

    public static void challengeSucceeded(final Context context, final RequestId requestId, final int level, final String nonce, final String serverEntropy, final String reqToken, final String challengeCode, final String bbmdn) {
        Ln.t("ChallengeListener sending CHALLENGE_SUCCEEDED request_id=%s", requestId);

        // setPackage limits delivery to receivers in this app's own package, because the intent
        // carries the challenge strings and BBMDN.
        context.sendBroadcast(new Intent("com.garrobex.ids.CHALLENGE_SUCCEEDED")
                .setPackage(context.getPackageName())
                .putExtra("com.garrobex.ids.REQUEST_ID", requestId.getRequestId())
                .putExtra("com.garrobex.ids.LEVEL", level)
                .putExtra(EXTRA_NONCE, nonce)
                .putExtra(EXTRA_SERVER_ENTROPY, serverEntropy)
                .putExtra(EXTRA_REQ_TOKEN, reqToken)
                .putExtra(EXTRA_CHALLENGE_CODE, challengeCode)
                .putExtra("com.garrobex.ids.BBMDN", bbmdn));
    }

    public static void challengeFailed(final Context context, final RequestId requestId, final int result, final String info) {
        Ln.t("ChallengeListener sending CHALLENGE_FAILED request_id=%s", requestId);

        // The receiver matches this broadcast on REQUEST_ID alone and passes RESULT and INFO on to
        // its failure callback.
        context.sendBroadcast(new Intent("com.garrobex.ids.CHALLENGE_FAILED")
                .putExtra("com.garrobex.ids.REQUEST_ID", requestId.getRequestId())
                .putExtra("com.garrobex.ids.RESULT", result)
                .putExtra("com.garrobex.ids.INFO", info));
    }
}
