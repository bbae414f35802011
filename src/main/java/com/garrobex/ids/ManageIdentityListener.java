/*
 * Relays the edit screen's outcome through two broadcasts kept inside the app's own package.
 * manageIdentitySucceeded and manageIdentityFailed send them, carrying the request id, result and
 * info as extras. The receiver that start registers turns the broadcast it gets into one callback
 * call. start must run before the screen sends, or the broadcast reaches no receiver, which is why
 * IDS$StartEditViewTask calls it before starting the screen.
 */
package com.garrobex.ids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Carries the outcome of the account screen (EditActivity) that IDS started back to the caller of
 * ids_manage_identity, as ChallengeListener does for the sign-in: the screen broadcasts it, the
 * receiver that start registered calls the callback, then the finished runnable, and unregisters.
 */
class ManageIdentityListener {
    private ManageIdentityListener() {
    }

    /**
     * Each call registers a separate receiver, and the filter does not check the request id, so
     * two pending starts would both answer the first broadcast.
     */
    public static void start(final Context context, final IManageIdentityCallback successCallback,
            final IFailureCallback failureCallback, final Runnable finished) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Reads -1 when the broadcast carries no id.
                int requestId = intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1);
                try {
                    // Any other action the filter admits, which here is only
                    // MANAGE_IDENTITY_FAILED, takes the failure branch.
                    if ("com.garrobex.ids.MANAGE_IDENTITY_SUCCEEDED".equals(intent.getAction())) {
                        Ln.t("ManageIdentityListener received MANAGE_IDENTITY_SUCCEEDED request_id=%d", requestId);
                        successCallback.call(requestId, intent.getIntExtra("com.garrobex.ids.RESULT", -1));
                    } else {
                        Ln.t("ManageIdentityListener received MANAGE_IDENTITY_FAILED request_id=%d", requestId);
                        failureCallback.call(requestId, intent.getIntExtra("com.garrobex.ids.RESULT", -1),
                                intent.getStringExtra("com.garrobex.ids.INFO"));
                    }
                } finally {
                    // In finally, so even when a callback throws, the receiver is removed after
                    // one broadcast and finished still runs once.
                    receiverContext.getApplicationContext().unregisterReceiver(this);
                    finished.run();
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.garrobex.ids.MANAGE_IDENTITY_SUCCEEDED");
        filter.addAction("com.garrobex.ids.MANAGE_IDENTITY_FAILED");
        // Registers on the application context, the same one onReceive later unregisters from.
        LoginActivity.registerAppReceiver(context.getApplicationContext(), receiver, filter);
        Ln.t("ManageIdentityListener registered");
    }

    public static void manageIdentitySucceeded(final Context context, final RequestId requestId, final int result) {
        Ln.t("ManageIdentityListener sending MANAGE_IDENTITY_SUCCEEDED request_id=%s", requestId);
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent("com.garrobex.ids.MANAGE_IDENTITY_SUCCEEDED")
                .setPackage(context.getPackageName())
                .putExtra("com.garrobex.ids.REQUEST_ID", requestId.getRequestId())
                .putExtra("com.garrobex.ids.RESULT", result));
    }

    public static void manageIdentityFailed(final Context context, final RequestId requestId, final int result,
            final String info) {
        Ln.t("ManageIdentityListener sending MANAGE_IDENTITY_FAILED request_id=%s", requestId);
        context.sendBroadcast(new Intent("com.garrobex.ids.MANAGE_IDENTITY_FAILED")
                .setPackage(context.getPackageName())
                .putExtra("com.garrobex.ids.REQUEST_ID", requestId.getRequestId())
                .putExtra("com.garrobex.ids.RESULT", result)
                .putExtra("com.garrobex.ids.INFO", info));
    }
}
