// Stand-in for the Play Store's in-app billing service interface (IInAppBillingService, an AIDL
// interface that Google ships for apps to compile in; not served by Maven Central). Only the calls
// the app's billing helper makes are declared. No remote billing service runs here:
// Stub.asInterface answers only a binder that holds a local implementation, the stand-in
// (InAppBillingStandIn, which answers unpaid) or a test's own.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** 0 when the billing API version supports items of the given type ("inapp" or "subs"). */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** Details of the product ids listed under "ITEM_ID_LIST" in skusBundle. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** A bundle with RESPONSE_CODE and, on success, a BUY_INTENT pending intent. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** The purchases the user owns of the given type, one page per continuation token. */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** Binder side of the interface. */
    abstract class Stub extends android.os.Binder implements IInAppBillingService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind binder when it lives in this process, else null: there is no remote
         * billing service to talk to here.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
