/*
 * Receives the bind callbacks for the billing service on behalf of an IabHelper and writes the
 * bound service, setupDone and subscriptionsSupported straight into the helper's public fields. On
 * connect it asks first whether in-app items are supported at the helper's API version, then
 * whether subscriptions are. Only a supported in-app answer sets setupDone. Every path past the
 * disposed check reaches the listener through finish exactly once.
 */
package com.IXTENO.payment.googleplay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.IXTENO.BbmLog;
import com.android.vending.billing.IInAppBillingService;

/**
 * The helper's binding to the billing service. Once bound it checks that the service supports
 * version 3 purchases (and whether it supports subscriptions), marks the helper set up and tells
 * the listener. A binder that is not a billing service counts as billing being unavailable.
 */
final class BillingServiceConnection implements ServiceConnection {
    final IabHelper helper;
    final OnIabSetupFinishedListener listener;

    BillingServiceConnection(IabHelper helper, OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A helper disposed before the bind completed gets no service, no flags and no listener
        // call.
        if (helper.disposed) {
            return;
        }
        helper.logDebug("Billing service connected.");
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        // AIDL's asInterface returns null for a null binder, and that case is reported as billing
        // unavailable.
        if (helper.service == null) {
            finish(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        String packageName = helper.context.getPackageName();
        try {
            int response = helper.service.isBillingSupported(IabHelper.BILLING_API_VERSION, packageName, IabHelper.ITEM_TYPE_INAPP);
            // A failed in-app check ends setup with the service's own code and leaves setupDone
            // false.
            if (response != IabHelper.BILLING_RESPONSE_RESULT_OK) {
                helper.subscriptionsSupported = false;
                finish(new IabResult(response, "Error checking for billing v3 support."));
                return;
            }
            response = helper.service.isBillingSupported(IabHelper.BILLING_API_VERSION, packageName, IabHelper.ITEM_TYPE_SUBS);
            // A non-OK subscription answer does not fail setup. It only clears
            // subscriptionsSupported.
            helper.subscriptionsSupported = response == IabHelper.BILLING_RESPONSE_RESULT_OK;
            helper.setupDone = true;
        } catch (RemoteException e) {
            BbmLog.logError(e);
            finish(new IabResult(IabHelper.IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
            return;
        }
        finish(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        // Only the service reference is dropped. setupDone and subscriptionsSupported keep their
        // values.
        helper.service = null;
    }

    /**
     * When the listener is null, the result is dropped without notice.
     */
    private void finish(IabResult result) {
        if (listener != null) {
            listener.onSetupFinished(result);
        }
    }
}
