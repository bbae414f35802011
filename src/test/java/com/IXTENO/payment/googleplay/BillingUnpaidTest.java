/*
 * Checks the billing helper against two setups: no service at all, and OwningService, which
 * supports billing and reports one purchase whose signature cannot be verified. connect builds an
 * IabHelper with the app's public key and calls BillingServiceConnection's onServiceConnected
 * directly, storing the setup result in a field. The inventory test runs an InventoryQueryTask on
 * the calling thread and idles the main looper so that the listener's result arrives. The
 * purchase-flow test sets the helper's pending-request fields by hand and feeds an activity result
 * to handleActivityResult.
 */
package com.IXTENO.payment.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In-app billing answers unpaid: without a billing service setup fails, and a purchase that a
 * test's own service reports is refused, since no signature verifies without the app's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingUnpaidTest {
    /**
     * One purchase of pack1 in state 0; the same JSON serves as both the reported purchase and the
     * purchase-flow result.
     */
    private static final String PURCHASE =
            "{\"packageName\":\"com.IXTENO\",\"productId\":\"pack1\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}";

    /** A billing service set up by the test: supports billing and reports one owned purchase. */
    public static final class OwningService extends IInAppBillingService.Stub {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Answering 0 lets setup succeed, which the other two tests' use of this service
            // relies on.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle b = new Bundle();
            // An empty DETAILS_LIST gives the query no SKU details to add.
            b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle b = new Bundle();
            // Every buy request answers item unavailable, so no purchase can start through this
            // service.
            b.putInt("RESPONSE_CODE", IabHelper.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle b = new Bundle();
            // The two lists each have one entry at the same index, which pairs the purchase with
            // its signature; that signature does not verify against the app's key.
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(Collections.singletonList(PURCHASE)));
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Collections.singletonList("c2lnbmF0dXJl")));
            return b;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private IabResult setupResult;
    private IabResult queryResult;
    private Inventory queried;

    private IabHelper connect(IInAppBillingService.Stub service) {
        // The helper carries the app's public key, the key that purchase signatures are checked
        // against.
        IabHelper helper = new IabHelper(context, LicenseKeys.getPublicKey());
        // Calling onServiceConnected by hand runs setup at once; passing null as the service is
        // how the first test has no billing service.
        new BillingServiceConnection(helper, new OnIabSetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                setupResult = result;
            }
        }).onServiceConnected(null, service);
        return helper;
    }

    @Test
    public void withoutABillingServiceSetupFailsAndNothingCanBeBought() {
        IabHelper helper = connect(null);

        assertFalse(setupResult.isSuccess());
        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, setupResult.response);
        assertFalse(helper.setupDone);
        // checkSetupDone must throw IllegalStateException here; reaching the AssertionError would
        // mean a flow could start without setup.
        try {
            helper.checkSetupDone("launchPurchaseFlow");
            throw new AssertionError("a purchase flow needs setup");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aPurchaseTheServiceReportsIsLeftOutOfTheInventory() {
        IabHelper helper = connect(new OwningService());
        assertTrue(setupResult.isSuccess());

        // Marks an operation as running before the task starts; the call at the end would throw if
        // the query had left this mark set.
        helper.flagStartAsync("refresh inventory");
        // run() executes on this thread, and the listener's result goes through the main-looper
        // handler, so the idle below delivers it.
        new InventoryQueryTask(helper, Collections.singletonList("pack1"), new InventoryQueryListener() {
            @Override
            public void onQueryFinished(IabResult result, Inventory inventory, Inventory subscriptions) {
                queryResult = result;
                queried = inventory;
            }
        }, new Handler(Looper.getMainLooper())).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(queryResult.isSuccess());
        assertNotNull(queried);
        // The query succeeds, yet the reported purchase is missing because its signature failed
        // verification.
        assertFalse("unverified purchase", queried.hasPurchase("pack1"));
        helper.flagStartAsync("next operation");
    }

    @Test
    public void aFinishedPurchaseFlowIsRefusedWithoutAVerifiedSignature() {
        IabHelper helper = connect(new OwningService());
        final IabResult[] result = new IabResult[1];
        final Purchase[] bought = new Purchase[] {null};
        // These fields give the state a started purchase flow leaves behind: request code 7, an
        // in-app item type and the listener to notify.
        helper.requestCode = 7;
        helper.purchasingItemType = IabHelper.ITEM_TYPE_INAPP;
        helper.purchaseListener = new OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(IabResult r, Purchase p) {
                result[0] = r;
                bought[0] = p;
            }
        };
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");

        // Request code 8 is not the pending 7, so the helper returns false for it.
        assertFalse("another flow's result", helper.handleActivityResult(8, Activity.RESULT_OK, data));
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, data));
        // Code 7 is handled, and because the signature does not verify, the listener gets the
        // verification-failed result and no purchase.
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, result[0].response);
        assertNull(bought[0]);
    }
}
