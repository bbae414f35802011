/*
 * Wraps the Google Play in-app billing helper as the shared Google Play payment method:
 * getInstance builds one instance, whose constructor starts binding the billing service and
 * registers one validation listener on the model's connection. Inventory requests pile up in
 * skuList and listenerList through addSkuListener until queryInventoryAsync hands the SKUs to a
 * background thread and starts a fresh batch; restorePurchases joins that path with a SKU-less
 * listener. launchPurchaseFlow asks the bound service for a buy intent and leaves the request code
 * and finish listener on the helper, so onActivityResult can pass the result back through
 * handleActivityResult. Caches, handler, callback and the purchase flag are static and shared with
 * the package's listener classes, and dispose tears the helper down and drops the singleton.
 */
package com.IXTENO.payment.googleplay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.payment.PaymentAction;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.payment.ValidationCallback;
import com.IXTENO.payment.method.PaymentMethod;
import com.IXTENO.payment.method.PaymentType;
import com.IXTENO.payment.method.PurchaseListener;
import com.IXTENO.payment.method.PurchaseRequest;
import com.IXTENO.payment.method.carrierbilling.CarrierBillingPurchase;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play specific purchase and verification for content updates.
 */
public final class GooglePlayMethod implements PaymentMethod {

    // Stickers that user already purchased from Google Play.
    public static final Hashtable<String, Purchase> purchasedCache = new Hashtable<String, Purchase>();
    /**
     * SKUs known to be owned; emptied together with purchasedCache by clearCaches.
     */
    public static final HashSet<String> ownedSkus = new HashSet<String>();
    // BBMDS interface.
    public static final BbmdsModel eventTracker = Alaska.getMessageModel();
    /**
     * Static, so it outlives any one instance; dispose resets it only when the validation listener
     * was registered.
     */
    static ValidationCallback handler;
    static PaymentAction callback;
    static boolean setupDone;
    /**
     * Static guard so the validation listener is added to the connection once, even if getInstance
     * builds a new instance after dispose, which removes and nulls it.
     */
    private static ShuntListener purchaseListenerObj;
    private static GooglePlayMethod instance;
    // This will indicate if we're in the middle of a purchase and should
    // queue any inventory sku checks that come in.
    static boolean purchaseInProgress = false;
    static AutoMonitor inventory = null;
    /**
     * SKUs waiting for the next inventory query; null between batches, and a null SKU passed to
     * addSkuListener adds only a listener.
     */
    public List<String> skuList;
    public List<InventoryQueryListener> listenerList;
    /**
     * launchPurchaseFlow sends this field as the payload, while its own developerPayload argument
     * is stored in extraData.
     */
    public String developerPayload;
    private Context context;
    // The helper object
    private IabHelper iabHelper;
    private String extraData;
    String sku;
    PurchaseListener purchaseListener;
    /**
     * Null before setup starts and after dispose, MAYBE while binding; restorePurchases refuses on
     * NO and dispose unbinds only on YES.
     */
    TriState setupState = null;
    /**
     * When true, the next addSkuListener call runs the query at once instead of only queuing.
     */
    boolean inventoryPending;
    /**
     * Made per instance around this object and given to the helper as the finish listener of each
     * purchase flow.
     */
    OnPurchaseFinishedListener listener = new PurchaseResultListener(this);

    private GooglePlayMethod(Context context) {

        // The first caller's context is kept for the life of the singleton.
        this.context = context;
        iabHelper = new IabHelper(context, LicenseKeys.getPublicKey());
        // Debug logging stays off.
        iabHelper.checkNotDisposed();
        // Set right after the helper is built so startUpIabHelper's own log calls already see it.
        iabHelper.debugLog = false;
        startUpIabHelper();

        // Checked after setup has begun, so a setup that fails synchronously still leaves the
        // listener registered.
        if (purchaseListenerObj == null) {
            purchaseListenerObj = new ValidationResponseListener(this);
            eventTracker.repository.connection.addListener(purchaseListenerObj);
        }
    }

    /**
     * Binds the helper to the Google Play billing service.
     */
    private void startUpIabHelper() {
        Log.d("GooglePlayMethod.startUpIabHelper()", "starting IAB setup.");
        // Marked MAYBE before binding; every failure path below reports result code 3 to the setup
        // listener synchronously, and only the bind path finishes later.
        setupState = TriState.MAYBE;
        IabHelper helper = iabHelper;
        OnIabSetupFinishedListener setupListener = new IabStartListener(this);
        helper.checkNotDisposed();
        // Setting up twice would overwrite serviceConnection and lose the earlier binding, so a
        // second call throws instead.
        if (helper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        helper.logDebug("Starting in-app billing setup.");
        // Stored on the helper before binding so that dispose can later unbind the same
        // connection.
        helper.serviceConnection = new BillingServiceConnection(helper, setupListener);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, so only the Play Store's billing service
        // can answer it.
        serviceIntent.setPackage("com.android.vending");
        if (helper.context == null) {
            BbmLog.logWarningMessage("IabHelper context is null");
            setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        } else {
            PackageManager packageManager = helper.context.getPackageManager();
            if (packageManager == null) {
                BbmLog.logWarningMessage("IabHelper manager is null");
                setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
            } else {
                List<ResolveInfo> services = packageManager.queryIntentServices(serviceIntent, 0);
                if (services == null) {
                    BbmLog.logWarningMessage("IabHelper queryIntentServices returned null");
                    setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
                } else if (!services.isEmpty()) {
                    // Binds only when at least one service resolves; the setup result arrives
                    // through the connection object holding setupListener.
                    helper.context.bindService(serviceIntent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
                }
            }
        }
    }

    // Keeps the restore toast visible for at least two seconds.
    static void hideRestoreToast(GooglePlayMethod method, long startTimestamp) {
        // For example, a restore started 500 ms ago posts the dismiss task 1500 ms later, while
        // one started 2500 ms ago cancels the toast at once. new Handler() needs a Looper on the
        // calling thread.
        long elapsed = System.currentTimeMillis() - startTimestamp;
        if (elapsed < 2000L) {
            new Handler().postDelayed(new ProgressDismissTask(method), 2000L - elapsed);
        } else {
            ToastUtil.cancelToast();
        }
    }

    /**
     * Returns the value it stores so callers in the package can set the flag inside an expression.
     */
    static boolean markInventoryPending(GooglePlayMethod method) {
        method.inventoryPending = true;
        return true;
    }

    static ValidationCallback clearHandler() {
        handler = null;
        return null;
    }

    static boolean clearPurchaseInProgress() {
        purchaseInProgress = false;
        return false;
    }

    /**
     * Creates a json formatted data containing details about a requested item and its app information.
     * @param request it is an instance of {@link PurchaseRequest} which contains json formatted data from
     *                payment service such as Google Play.
     * @param type a {@link PaymentAction} for building different type of requests.
     * @return a json object containing item details and its app information.
     */
    @Override
    public String buildPurchaseData(PurchaseRequest request, PaymentAction type) {
        // Any other payment type returns "{}"; on a JSONException the fields put so far are still
        // returned.
        JSONObject jsonData = new JSONObject();
        try {
            JSONObject android = new JSONObject();
            if (request.getPaymentType() == PaymentType.GOOGLE_PLAY_METHOD) {
                Purchase purchase = (Purchase) request;
                // putOpt drops a null signature instead of storing it.
                android.putOpt("signature", purchase.signature);
                android.put("purchaseToken", purchase.purchaseToken);
                android.put("productId", purchase.productId);
                android.put("pkgName", purchase.packageName);

                if (purchase.subscription) {
                    jsonData.put("isSubscription", true);
                }

                jsonData.put("type", type.toString());
                jsonData.put("android", android);
            } else if (request.getPaymentType() == PaymentType.CARRIER_BILLING_METHOD) {
                // Carrier purchases go under the bbmcarrierbilling key instead of android, with
                // Bango ids, price and the literal string "null" as currency.
                CarrierBillingPurchase bango = (CarrierBillingPurchase) request;
                android.put("platform", "Android");
                android.put("productId", bango.sku);
                android.put("licensetype", bango.licenseType);
                android.put("transacationtype", bango.transactionType);

                android.put("transacationid", bango.transactionId);
                android.put("bangocontentid", bango.contentId);
                android.put("bangouserid", bango.userId);
                android.put("price", bango.price);
                android.put("bangoSubscriptionId", bango.subscriptionId);

                android.put("currency", "null");

                if (bango.subscription) {
                    jsonData.put("isSubscription", true);
                }

                jsonData.put("type", type.toString());
                jsonData.put("bbmcarrierbilling", android);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonData.toString();
    }

    /**
     * Gets the singleton google play instance, or creates a new instance, if
     * the instances does not exist, and returns the instance.
     *
     * @param context Application context.
     * @return Singleton instance of Google Play, or a new instance, if the
     *         instance does not exist.
     */
    public static GooglePlayMethod getInstance(Context context) {
        // Not synchronized; a later call's context is ignored until dispose clears instance.
        if (instance == null) {
            instance = new GooglePlayMethod(context);
        }

        return instance;
    }

    public void queryInventoryAsync() {
        // With no helper (after dispose) or no queued SKUs, nothing runs and queued listeners keep
        // waiting.
        if (iabHelper != null && skuList != null) {
            try {
                inventoryPending = false;
                // Begin refreshing inventory
                IabHelper helper = iabHelper;
                List<String> skus = skuList;
                ForwardingResultListener resultListener = new ForwardingResultListener(this);
                // Created on the calling thread, so it binds to that thread's Looper and goes to
                // the query task along with the SKUs.
                Handler handler = new Handler();
                helper.checkNotDisposed();
                helper.checkSetupDone("queryInventory");
                helper.flagStartAsync("refresh inventory");
                new Thread(new InventoryQueryTask(helper, skus, resultListener, handler)).start();
                inventoryPending = false;
                // The task already holds the SKU list, so nulling the fields makes the next
                // addSkuListener start a new batch.
                skuList = null;
                listenerList = null;
            } catch (IllegalStateException e) {
                // Listeners are taken before the fields are cleared, and inventoryPending is set
                // so the next addSkuListener retries; each dropped listener gets -1008 with null
                // inventory.
                List<InventoryQueryListener> l = listenerList;

                skuList = null;
                listenerList = null;

                inventoryPending = true;

                if (l != null) {
                    IabResult result = new IabResult(-1008,
                            "Unable to complete inventory query");
                    for (InventoryQueryListener listener : l) {
                        listener.onQueryFinished(result, null, null);
                    }
                }
            }

        }
    }

    /* SKU Listener interface */

    @Override
    public void addSkuListener(String sku, InventoryQueryListener listener) {
        if (skuList == null) {
            skuList = new ArrayList<String>();
        }
        if (listenerList == null) {
            listenerList = new ArrayList<InventoryQueryListener>();
        }

        // A null SKU adds only the listener, which is how restorePurchases queues a query for
        // every owned item.
        if (sku != null) {
            skuList.add(sku);
        }

        listenerList.add(listener);

        // Without a pending flag the request only waits in the batch for the next
        // queryInventoryAsync call.
        if (inventoryPending) {
            queryInventoryAsync();
        }
    }

    @Override
    public boolean isInventoryPending() {
        return this.inventoryPending;
    }

    @Override
    public void restorePurchases(Activity activity, boolean fromSettings, PaymentController controller) {
        // A second restore while purchaseInProgress is set is ignored silently; only setupState NO
        // gets the unavailable toast.
        if (!purchaseInProgress) {
            // Only allow if not already restoring purchases and the Google Play setup did not fail.
            if (setupState == TriState.NO) {
                if (activity != null) {
                    ToastUtil.showToast(activity, activity.getString(R.string.sticker_store_details_screen_purchase_not_available), Toast.LENGTH_SHORT);
                }
            } else {
                // Set before the query starts; clearPurchaseInProgress resets it.
                purchaseInProgress = true;
                final long startTimestamp = System.currentTimeMillis();

                if (activity != null) {
                    // A duration of -1 is passed here instead of a Toast length constant, unlike
                    // the short toast above.
                    ToastUtil.showToast(activity, activity.getString(R.string.restoring_your_purchases), -1);
                }
                ((com.IXTENO.model.StickerPackStickersLoader) eventTracker.getDefaultStatus()).reset();

                // Query google play for all owned items; the listener finishes the restore.
                addSkuListener(null, new RestoreQueryListener(this, fromSettings, startTimestamp, controller));
            }
        }
    }

    @Override
    public TriState getSetupState() {
        return setupState;
    }

    @Override
    public boolean launchPurchaseFlow(Activity activity, String id, int requestCode,
                                          PurchaseListener purchaseListener, String developerPayload, String productId, String itemType) {

        // Returns true whenever the helper exists, even when an error is reported through the
        // finish listener; false means only that the helper was gone.
        boolean isPurchased = false;
        if (iabHelper != null) {
            this.purchaseListener = purchaseListener;
            // The stored sku is productId; the id argument is not used.
            this.sku = productId;
            this.extraData = developerPayload;

            IabHelper helper = iabHelper;
            OnPurchaseFinishedListener finishedListener = listener;
            String payload = this.developerPayload;
            helper.checkNotDisposed();
            helper.checkSetupDone("launchPurchaseFlow");
            helper.flagStartAsync("launchPurchaseFlow");
            // A subscription request on a device without subscription support ends the async flag
            // and reports -1009 without calling the service.
            if (itemType.equals("subs") && !helper.subscriptionsSupported) {
                IabResult result = new IabResult(-1009, "Subscriptions are not available.");
                helper.flagEndAsync();
                if (finishedListener != null) {
                    finishedListener.onPurchaseFinished(result, null);
                }
            } else {
                try {
                    BbmLog.logInfoMessage("Constructing buy intent for sku: %s, type: %s, extraData: %s", productId, itemType, payload);
                    // Asks billing API version 3 for a buy intent; any nonzero response code in
                    // the bundle ends the flow with that code.
                    Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), productId, itemType, payload);
                    int response = helper.getResponseCodeFromBundle(buyIntentBundle);
                    if (response != 0) {
                        BbmLog.logInfoMessage("Unable to buy item, Error response: %s", IabHelper.getResponseDesc(response));
                        helper.flagEndAsync();
                        IabResult result = new IabResult(response, "Unable to buy item");
                        if (finishedListener != null) {
                            finishedListener.onPurchaseFinished(result, null);
                        }
                    } else {
                        PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                        BbmLog.logInfoMessage("Launching buy intent for: sku: %s, request code: %s", productId, requestCode);
                        // These are left on the helper so handleActivityResult can match the
                        // returning request code and call the same finish listener.
                        helper.requestCode = requestCode;
                        helper.purchaseListener = finishedListener;
                        helper.purchasingItemType = itemType;
                        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(),
                                0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    BbmLog.logErrorMessage("SendIntentException while launching purchase flow for: %s", productId);
                    e.printStackTrace();
                    helper.flagEndAsync();
                    // -1004 means the intent could not be sent, and -1001 below a remote failure;
                    // both end the async flag first.
                    IabResult result = new IabResult(-1004, "Failed to send intent.");
                    if (finishedListener != null) {
                        finishedListener.onPurchaseFinished(result, null);
                    }
                } catch (RemoteException e) {
                    BbmLog.logErrorMessage("RemoteException while launching purchase flow for: %s", productId);
                    e.printStackTrace();
                    helper.flagEndAsync();
                    IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
                    if (finishedListener != null) {
                        finishedListener.onPurchaseFinished(result, null);
                    }
                }
            }

            isPurchased = true;
        }

        return isPurchased;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper != null) {
            // Returns false after dispose, when the helper is null.
            return iabHelper.handleActivityResult(requestCode, resultCode, data);
        } else {
            return false;
        }
    }

    @Override
    public boolean isPurchaseInProgress() {
        return purchaseInProgress;
    }

    @Override
    public void markSetupDone() {
        // Sets the static flag, which is separate from the helper's own setupDone field.
        setupDone = true;
    }

    @Override
    public void setCallback(PaymentAction type) {
        callback = type;
    }

    @Override
    public ValidationCallback getHandler() {
        return handler;
    }

    @Override
    public void setHandler(ValidationCallback V) {
        handler = V;
    }


    @Override
    public void clearCaches() {
        purchasedCache.clear();
        ownedSkus.clear();
    }

    @Override
    public void cachePurchase(String productId, Purchase purchase) {
        purchasedCache.put(productId, purchase);
    }

    @Override
    public void setSku(String sku) {
        // Google Play takes its SKU from launchPurchaseFlow's productId, so this setter throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void dispose() {
        // The helper is torn down only after setup reached YES; unbinding also needs a live
        // context and service.
        if (setupState == TriState.YES) {
            IabHelper helper = iabHelper;
            helper.logDebug("Disposing.");
            helper.setupDone = false;
            if (helper.serviceConnection != null) {
                helper.logDebug("Unbinding from service.");
                if (helper.context != null && helper.service != null) {
                    helper.context.unbindService(helper.serviceConnection);
                }
            }
            helper.disposed = true;
            helper.context = null;
            helper.serviceConnection = null;
            helper.service = null;
            helper.purchaseListener = null;
        }
        // Cleared whatever the setup state, so later calls see no helper.
        iabHelper = null;
        setupState = null;
        // Caches and handler are reset only when this path owned the registered listener.
        if (purchaseListenerObj != null) {
            eventTracker.repository.connection.removeListener(purchaseListenerObj);
            purchaseListenerObj = null;
            clearCaches();
            handler = null;
        }
        // The next getInstance builds a fresh instance and starts setup again.
        instance = null;
    }

}
