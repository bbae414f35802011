/*
 * Keeps the billing link's shared state in public fields, which BillingServiceConnection writes
 * directly. Three checks guard that state: checkNotDisposed, checkSetupDone, and the
 * flagStartAsync/flagEndAsync pair. handleActivityResult reads requestCode, purchaseListener and
 * purchasingItemType, which whoever starts a purchase flow must set, then clears the async flag,
 * parses and verifies the answer, and reports through finishPurchase. Inventory queries page
 * through owned purchases by continuation token and fetch store details by sku. Each purchase is
 * checked with verifySignature against the Base64 public key.
 */
package com.IXTENO.payment.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.IXTENO.BbmLog;
import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * State of the app's link to the Play Store's in-app billing service (version 3 of its API):
 * the bound service, whether setup finished, the one asynchronous operation allowed at a time and
 * the purchase flow waiting for its activity result. GooglePlayMethod drives setup and purchases;
 * BillingServiceConnection and InventoryQueryTask do the service calls. Every purchase the service
 * reports must carry a signature that verifies against the app's public key, or it is refused.
 */
public final class IabHelper {
    /**
     * This version number is passed to every service call: isBillingSupported, getPurchases and
     * getSkuDetails.
     */
    static final int BILLING_API_VERSION = 3;

    // Response codes of the billing service.
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // The helper's own result codes.
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /**
     * Item types passed to the service. Queries use whichever type the caller passes in.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Keys of the bundles and intent extras that the service returns.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /**
     * debugLog gates logDebug. BillingServiceConnection sets setupDone once the in-app check
     * passes, and disposed makes checkNotDisposed throw.
     */
    public boolean debugLog;
    public boolean setupDone;
    public boolean disposed;
    public boolean subscriptionsSupported;
    public Context context;
    /**
     * This stays null until the connection binds and becomes null again after a disconnect.
     * queryPurchases and querySkuDetails need it non-null.
     */
    public IInAppBillingService service;
    public ServiceConnection serviceConnection;
    /** Request code and listener of the purchase flow waiting for handleActivityResult. */
    public int requestCode;
    public OnPurchaseFinishedListener purchaseListener;
    /**
     * The item type given to the Purchase built in handleActivityResult.
     */
    public String purchasingItemType;

    private final String publicKey;
    /**
     * Both fields change only inside the two synchronized flag methods. asyncOperation names the
     * running operation for the error message.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";

    public IabHelper(Context context, String publicKey) {
        // The application context is kept rather than the caller's, and getPackageName is read
        // from it.
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of.");
        }
    }

    /**
     * @throws IllegalStateException naming operation when setup has not finished.
     */
    public void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Only one asynchronous operation runs at a time.
     *
     * @throws IllegalStateException when another one is still running.
     */
    public synchronized void flagStartAsync(String operation) {
        // For example, with operation "a" running, flagStartAsync("b") throws a message naming
        // both, and "a" keeps the flag.
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    public synchronized void flagEndAsync() {
        // Calling this with nothing running just leaves the flag clear. handleActivityResult calls
        // it before looking at the answer.
        asyncOperation = "";
        asyncInProgress = false;
    }

    public void logDebug(String message) {
        if (debugLog) {
            BbmLog.logDebugMessage("IabHelper: " + message);
        }
    }

    /**
     * The RESPONSE_CODE of a service answer; a missing code counts as OK, since the service leaves
     * it out on success. A code that is neither an Integer nor a Long gives IABHELPER_BAD_RESPONSE.
     */
    public int getResponseCodeFromBundle(Bundle bundle) {
        // A null bundle is read as a missing code and therefore as OK.
        Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            // A Long code is narrowed to int, so 6L gives 6.
            return (int) ((Long) code).longValue();
        }
        BbmLog.logWarningMessage("Unexpected type for bundle response code: " + code.getClass().getName());
        return IABHELPER_BAD_RESPONSE;
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "1:User Canceled";
            // Code 2 has no constant here but still gets its own text.
            case 2: return "2:Unknown";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "4:Item unavailable";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "5:Developer Error";
            case BILLING_RESPONSE_RESULT_ERROR: return "6:Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "7:Item Already Owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "8:Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
            case IABHELPER_VERIFICATION_FAILED: return "-1003:Purchase signature verification failed";
            case IABHELPER_SEND_INTENT_FAILED: return "-1004:Send intent failed";
            case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "-1006:Unknown purchase response";
            case IABHELPER_MISSING_TOKEN: return "-1007:Missing token";
            case IABHELPER_UNKNOWN_ERROR: return "-1008:Unknown error";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "-1009:Subscriptions not available";
            // For example, -42 gives "-42:Unknown IAB Helper Error".
            default: return code + ":Unknown IAB Helper Error";
        }
    }

    /**
     * Ends the purchase flow started with requestCode: builds the purchase from the Play Store's
     * answer and tells purchaseListener. Returns false for an activity result that is not this
     * flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes return false before any state check, so this can be
        // called for every activity result.
        if (requestCode != this.requestCode) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The async flag is cleared before the answer is examined, so every outcome below,
        // failures included, frees the helper for the next operation.
        flagEndAsync();

        if (data == null) {
            finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int response = getResponseCodeFromBundle(data.getExtras());
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Only RESULT_OK together with service code OK can succeed. RESULT_OK with another code
        // reports that code, RESULT_CANCELED becomes IABHELPER_USER_CANCELLED, and any other
        // activity result becomes IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || signature == null) {
                finishPurchase(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // Parsing comes before verification, so a verification failure can name the sku in
                // its message.
                purchase = new Purchase(purchaseData, signature, purchasingItemType);
            } catch (JSONException e) {
                BbmLog.logError(e);
                finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // A purchase that parses but fails verification is not handed to the listener. Only
            // the result message carries its sku.
            if (!verifySignature(purchaseData, signature)) {
                finishPurchase(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.sku), null);
                return true;
            }
            finishPurchase(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            finishPurchase(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finishPurchase(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            finishPurchase(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    private void finishPurchase(IabResult result, Purchase purchase) {
        // When no listener is set, the outcome is dropped.
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFinished(result, purchase);
        }
    }

    /**
     * Adds to inventory the purchases of itemType that the service reports and whose signatures
     * verify; an unverified purchase is left out. Returns the service's response code, or a
     * negative helper code.
     */
    int queryPurchases(Inventory inventory, String itemType) throws RemoteException {
        // A null token asks for the first page. Each later page uses the token returned with the
        // previous answer.
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(BILLING_API_VERSION, context.getPackageName(), itemType, continuationToken);
            int response = getResponseCodeFromBundle(owned);
            // A failing page ends the query with its code, and purchases added from earlier pages
            // stay in inventory.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures are paired by index, so lists of different lengths are rejected
            // as a whole.
            if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
                return IABHELPER_BAD_RESPONSE;
            }
            for (int i = 0; i < dataList.size(); i++) {
                String data = dataList.get(i);
                String signature = signatureList.get(i);
                // An entry that fails verification is skipped, and the rest of the page is still
                // processed.
                if (!verifySignature(data, signature)) {
                    BbmLog.logWarningMessage("IabHelper: purchase signature does not verify, purchase left out");
                    continue;
                }
                try {
                    Purchase purchase = new Purchase(data, signature, itemType);
                    // A verified purchase without a token ends the whole query with
                    // IABHELPER_MISSING_TOKEN, leaving the entries already added in inventory.
                    if (TextUtils.isEmpty(purchase.purchaseToken)) {
                        return IABHELPER_MISSING_TOKEN;
                    }
                    // The map is keyed by sku, so a later purchase of the same sku replaces an
                    // earlier one.
                    inventory.purchaseMap.put(purchase.sku, purchase);
                } catch (JSONException e) {
                    BbmLog.logError(e);
                    return IABHELPER_BAD_RESPONSE;
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Adds to inventory the store details of skus, asked for as itemType.
     */
    int querySkuDetails(Inventory inventory, String itemType, List<String> skus) throws RemoteException {
        // A null or empty sku list makes no service call and counts as success.
        if (skus == null || skus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle query = new Bundle();
        // putStringArrayList takes an ArrayList, so the list is first copied into one.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle details = service.getSkuDetails(BILLING_API_VERSION, context.getPackageName(), itemType, query);
        int response = getResponseCodeFromBundle(details);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        if (list == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        for (String json : list) {
            try {
                // The productId inside each JSON entry becomes the map key. An entry that lacks
                // productId is stored under optString's default.
                SkuDetails d = new SkuDetails(new org.json.JSONObject(json).optString("productId"), json);
                inventory.skuMap.put(d.productId, d);
            } catch (JSONException e) {
                BbmLog.logError(e);
                return IABHELPER_BAD_RESPONSE;
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Whether signature is the app key's SHA1withRSA signature of data. Without a key nothing
     * verifies.
     */
    boolean verifySignature(String data, String signature) {
        // An empty key, empty data or empty signature returns false without any crypto work.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key text is Base64 of an X.509 public key encoding. It is decoded and rebuilt on
            // every call.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            // The signature is checked over the data's UTF-8 bytes, and the signature text is
            // decoded from Base64.
            check.update(data.getBytes("UTF-8"));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            BbmLog.logError(e);
            return false;
        }
    }
}
