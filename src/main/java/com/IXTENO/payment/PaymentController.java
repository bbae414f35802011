/*
 * Keeps one shared controller that registers the available payment methods in a static map keyed
 * by PaymentType: a Google Play method and a carrier billing method. Static calls route purchases,
 * restores, validations and activity results to those methods. getInstance must run first. Its
 * constructor fills the map, resets the payment configuration and asks the data store for a new
 * one, which PaymentConfigListener later writes into paymentConfig. getInstance and dispose keep a
 * usage count, and the methods are released only when it falls to zero with no purchase in
 * progress.
 */
package com.IXTENO.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.PaymentConfigurationCommand;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.catalog.PaymentConfig;
import com.IXTENO.payment.method.PaymentMethod;
import com.IXTENO.payment.method.PaymentType;
import com.IXTENO.payment.method.PurchaseListener;
import com.IXTENO.payment.method.carrierbilling.CarrierBillingMethod;
import com.IXTENO.payment.googleplay.GooglePlayMethod;
import com.IXTENO.payment.googleplay.InventoryQueryListener;
import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.util.TriState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaymentController
{
    /**
     * Set once in the static block. PaymentConfigListener also uses it to unregister itself.
     */
    static final BbmdsModel appCore;
    /**
     * Filled by the constructor. getPaymentMethod reads it directly, so lookups need a prior
     * getInstance call.
     */
    private static Map<PaymentType, PaymentMethod> paymentMethods;
    /**
     * Reset to PaymentConfig.empty() on each construction and replaced when the configuration
     * reply arrives.
     */
    static PaymentConfig paymentConfig;
    /**
     * Registered on the connection by the constructor. It is removed either by the listener itself
     * after the reply or by a full dispose.
     */
    static ShuntListener restoreListener;

    /**
     * Incremented by every getInstance and decremented by every dispose. Teardown happens only
     * when it reaches zero or below.
     */
    private static int instanceCount;
    /**
     * Overwritten by each purchase call before its checks, so a rejected call still replaces the
     * stored callback.
     */
    private static PurchaseListener purchaseCallback;
    private static PaymentController instance;

    /**
     * Both type fields stay null until the first instance is built.
     */
    private static PaymentType googlePlayMethod;
    private static PaymentType carrierBillingMethod;

    /**
     * Group 2 is the pack id, e.g. "com_garrobex_bbm_stickerpack_abc" and
     * "com_garrobex_bbm_wxyz_stickerpack_abc" both give "abc". The optional segment is an
     * underscore plus exactly four characters.
     */
    private static final Pattern stickerPackPattern = Pattern.compile("^com_garrobex_bbm(_....)?_stickerpack_(.+)$");

    static
    {
        appCore = Alaska.getMessageModel();
    }


    /**
     * Private Constructor to enforce singleton
     */
    private PaymentController(Context context)
    {
        // The map survives a dispose, so a rebuilt controller reuses it and replaces its entries.
        if (paymentMethods == null)
        {
            paymentMethods = new HashMap<PaymentType, PaymentMethod>();
        }

        // The configuration is cleared first. The request sent through evict is answered
        // asynchronously and stored by the listener.
        paymentConfig = PaymentConfig.empty();
        ((DataStore) appCore).evict(new PaymentConfigurationCommand());

        // Registers only when no listener is live, which avoids a second listener after an earlier
        // one was kept.
        if (restoreListener == null)
        {
            restoreListener = new PaymentConfigListener();
            appCore.repository.connection.addListener(restoreListener);
        }

        googlePlayMethod = PaymentType.GOOGLE_PLAY_METHOD;
        carrierBillingMethod = PaymentType.CARRIER_BILLING_METHOD;


        GooglePlayMethod googlePay = GooglePlayMethod.getInstance(context);

        if (googlePay != null)
        {
            // A method left by an earlier instance is dropped before the new one is stored. If
            // getInstance returns null, the old entry stays.
            if (getPaymentMethod(googlePlayMethod) != null)
            {
                removePaymentMethod(googlePlayMethod);
            }

            paymentMethods.put(googlePlayMethod, googlePay);
        }

        // Carrier billing is created from the application instance, not from the passed context.
        CarrierBillingMethod carrier = CarrierBillingMethod.getInstance(Alaska.getInstance());

        if (carrier != null)
        {
            if (getPaymentMethod(carrierBillingMethod) != null)
            {
                removePaymentMethod(carrierBillingMethod);
            }

            paymentMethods.put(carrierBillingMethod, carrier);
        }

        // Starts the task that fills in the Google Play method's developer payload.
        new EcoIdTask(this, googlePay).start();
    }


    /**
     * Singleton retrieval method
     */
    public static PaymentController getInstance(Context context)
    {
        // Created on the first call only. Every call still raises the count, so each getInstance
        // needs a matching dispose.
        if (instance == null)
        {
            instance = new PaymentController(context);
        }

        instanceCount++;
        BbmLog.logDebugMessage("PaymentController instance:" + instanceCount);

        return instance;
    }


    /**
     * Check the carrier billing permission of the current payment configuration.
     */
    public static boolean isConfigured()
    {
        return CarrierBillingMethod.hasCarrierBillingPermission(paymentConfig);
    }


    /**
     * Check whether a purchase can be made for the given id.
     *
     * @return false if the id is empty or the current payment configuration does not allow it
     */
    public static boolean canPurchase(String id)
    {
        // The id is only checked for emptiness. Whether purchasing is allowed comes from
        // CarrierBillingMethod.configure on the current configuration.
        return !TextUtils.isEmpty(id) && CarrierBillingMethod.configure(paymentConfig);
    }


    /**
     * Call GooglePlayMethod method to purchase product.
     *
     * @return true in case of GooglePlayMethod is available, false otherwise.
     */
    public static boolean purchaseWithGooglePlay(Activity act, PurchaseListener callback, String contentId, String reference, String packId)
    {
        PaymentController.purchaseCallback = callback;
        PaymentMethod method = getPaymentMethod(googlePlayMethod);

        // The Google Play method must have finished setup (TriState.YES), and the activity,
        // content id and callback must all be non-null, otherwise nothing launches.
        boolean success = (method != null) && method.getSetupState() == TriState.YES
                && act != null && contentId != null && PaymentController.purchaseCallback != null;

        if (success)
        {
            // The request code passed here is what onActivityResult later maps back to this
            // method.
            method.launchPurchaseFlow(act, null, PaymentType.GOOGLE_PLAY_METHOD.code, PaymentController.purchaseCallback, reference, contentId, packId);
        }

        return success;
    }


    /**
     * Call CarrierBillingMethod method to purchase product.
     *
     * @return true in case of CarrierBillingMethod method is available, false otherwise.
     */
    public static boolean purchaseWithCarrierBilling(Activity act, PurchaseListener callback,
                                                     String contentId, String productName, String productImage, String quote)
    {
        PaymentController.purchaseCallback = callback;
        PaymentMethod method = getPaymentMethod(carrierBillingMethod);

        // Unlike the Google Play path, neither setup state nor content id is checked here.
        boolean success = method != null && act != null && PaymentController.purchaseCallback != null;

        if (success)
        {
            // The SKU is set on the method before the flow starts, because contentId is not among
            // the launch arguments.
            method.setSku(contentId);
            method.launchPurchaseFlow(act, productName, PaymentType.CARRIER_BILLING_METHOD.code, PaymentController.purchaseCallback, productImage, quote, null);
        }

        return success;
    }


    /**
     * Handle Activity results.
     *
     * @return true if the result was handled by a payment method, false otherwise.
     */

    public static boolean onActivityResult(int request, int response, Intent data)
    {
        // The request code picks the method. A code that maps to UNKNOWN_METHOD did not come from
        // a payment flow and returns false without a lookup.
        if (PaymentType.fromCode(request) != PaymentType.UNKNOWN_METHOD)
        {
            PaymentMethod method = getPaymentMethod(PaymentType.fromCode(request));
            return method != null ? method.onActivityResult(request, response, data) : false;
        }

        return false;
    }


    /**
     * Disposes the payment methods once no instance is in use any more
     */
    public static void dispose()
    {
        if (paymentMethods != null)
        {
            // Example: two getInstance calls and then two disposes take the count from 2 to 1,
            // which does nothing, then from 1 to 0, which tears down.
            instanceCount--;
            if (instanceCount <= 0)
            {
                PaymentMethod method = getPaymentMethod(googlePlayMethod);

                // While a Google Play purchase is in progress, teardown is put off. markSetupDone
                // is called and the count is bumped back, so a later dispose must retry.
                if ((method != null) && method.isPurchaseInProgress())
                {
                    method.markSetupDone();
                    instanceCount++;
                    BbmLog.logInfoMessage("Restore in progress, delaying IabHelper dispose");

                }
                else
                {
                    // Each registered method is disposed, but the map keeps its entries until a
                    // new constructor replaces them.
                    for (PaymentType key : paymentMethods.keySet())
                    {
                        PaymentMethod paymentMethod = paymentMethods.get(key);
                        paymentMethod.dispose();
                    }
                    BbmLog.logInfoMessage("Payment method(s) disposed");
                    // Clearing the instance makes the next getInstance build a fresh controller
                    // and register a new listener.
                    instance = null;

                    if (restoreListener != null)
                    {
                        appCore.repository.connection.removeListener(restoreListener);
                        restoreListener = null;
                    }
                }
            }
        }
    }

    public static void consumePurchase(String contentId, InventoryQueryListener listener)
    {
        PaymentMethod method = getPaymentMethod(googlePlayMethod);
        if (method != null)
        {
            // Registers the listener for that content id on the Google Play method, and does
            // nothing when that method is absent.
            method.addSkuListener(contentId, listener);
        }
    }

    /**
     * trigger restore
     */
    public static void restorePurchases(Activity activity, boolean reverifyServer)
    {
        PaymentMethod method = getPaymentMethod(googlePlayMethod);
        if (method != null)
        {
            // The current singleton is passed along. It is null after a full dispose.
            method.restorePurchases(activity, reverifyServer, instance);
        }
    }

    /**
     * return the sticker pack id from a sticker key, or an empty string if it does not match
     */
    public static String extractStickerPackId(String stickerKey)
    {
        Matcher stickerPackMatcher = stickerPackPattern.matcher(stickerKey);

        // The whole key must match, and group 2 is greedy. For example,
        // "com_garrobex_bbm_stickerpack_a_b" gives "a_b", while any prefix before "com_" gives "".
        return stickerPackMatcher.matches() ? stickerPackMatcher.group(2) : "";
    }

    /**
     * return client status
     */
    public static TriState getStatus()
    {
        // Reports the Google Play method's setup state.
        return getPaymentMethod(googlePlayMethod).getSetupState();
    }

    /**
     * validate purchases
     */
    public static void validatePurchases(final List<Purchase> purchases, PaymentAction action, ValidationCallback callback)
    {
        // An empty list still completes the callback at once, so the caller is never left waiting.
        if (purchases.size() > 0)
        {
            PaymentMethod googlePay = getPaymentMethod(googlePlayMethod);

            if (googlePay != null)
            {
                // The action, the handler and cleared caches are set before any purchase is
                // cached, so this batch does not mix with a previous one.
                googlePay.setCallback(action);

                if (googlePay.getHandler() != null)
                {
                    googlePay.setHandler(null);
                }
                googlePay.setHandler(callback);
                googlePay.clearCaches();

                for (final Purchase purchase : purchases)
                {
                    String signature = googlePay.buildPurchaseData(purchase, action);
                    // The same random UUID keys the cached purchase and is attached as the request
                    // cookie, which links each validation request to its purchase.
                    String appStorePaymentUuid = UUID.randomUUID().toString();
                    googlePay.cachePurchase(appStorePaymentUuid, purchase);
                    ((DataStore) appCore).evict(NoOpRequest.validatePurchase(signature).withCookie(appStorePaymentUuid));
                }
            }
        }
        else
        {
            BbmLog.logErrorMessage("purchase can not be null for validatePurchase check");
            callback.onComplete();
        }

    }

    private static PaymentMethod getPaymentMethod(PaymentType type)
    {
        // Returns null for a type that has no registered method.
        return paymentMethods.get(type);
    }

    private static void removePaymentMethod(PaymentType type)
    {
        paymentMethods.remove(type);
    }
}
