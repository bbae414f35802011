/*
 * Runs purchases through a Bango hosted web flow as one shared carrier billing instance.
 * launchPurchaseFlow saves the listener, duration, license and activity, then starts
 * CarrierBillingActivity with request code 8002. onActivityResult turns the returned
 * CarrierBillingResult into a CarrierBillingPurchase, tells the listener or hands off to Google
 * Play when the result code is 1000, and sends failures to the data store as JSON. setSku must be
 * called before the result arrives so the purchase carries it. Only launchPurchaseFlow,
 * onActivityResult, setSku and dispose do work here; the other twelve interface methods throw
 * UnsupportedOperationException.
 */
package com.IXTENO.payment.method.carrierbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.FailedPurchaseCommand;
import com.IXTENO.payment.PaymentAction;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.payment.ValidationCallback;
import com.IXTENO.catalog.PaymentConfig;
import com.IXTENO.payment.method.PaymentMethod;
import com.IXTENO.payment.method.PaymentType;
import com.IXTENO.payment.method.PurchaseListener;
import com.IXTENO.payment.method.PurchaseRequest;
import com.IXTENO.payment.googleplay.InventoryQueryListener;
import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.ui.activities.CarrierBillingActivity;
import com.IXTENO.util.NetworkUtils;
import com.IXTENO.util.TriState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for enabling Carrier Bill payments.
 */
public final class CarrierBillingMethod implements PaymentMethod {

    /**
     * reportFailedPurchase casts this model to DataStore to queue failure reports.
     */
    private static final BbmdsModel eventTracker = Alaska.getMessageModel();
    /**
     * While false, configure reads the config; once true, configure returns true without looking
     * at it.
     */
    private static boolean configured = false;
    // Default URL: the carrier billing host that the carrierbilling.server setting (a system
    // property) names, by default this machine.
    private static String baseUrl = "https://" + System.getProperty("carrierbilling.server", "localhost") + "/bango/";
    private static CarrierBillingMethod instance;
    private boolean enabled;
    /**
     * Holds the duration argument of the last launch; it becomes the purchase price and is passed
     * on in a Google Play fallback.
     */
    private String transactionType;
    private String licenseType;
    /**
     * When null, onActivityResult builds nothing and tells no one.
     */
    private PurchaseListener listener;
    /**
     * Sku of the requested purchase.
     **/
    private String sku;
    /**
     * Kept so a fallback to Google Play can start from the same activity.
     */
    private Activity activity;
    private Context context;

    /**
     * Constructor.
     * @param context Application context.
     */
    private CarrierBillingMethod(Context context) {
        this.context = context;
        this.enabled = true;
    }

    /**
     * Gets the singleton instance for carrier billing payment.
     *
     * @param context Application context.
     * @return Singleton instance of carrier billing.
     */
    public static CarrierBillingMethod getInstance(Context context) {
        // Not synchronized; later contexts are ignored until dispose clears instance.
        if (instance == null) {
            instance = new CarrierBillingMethod(context);
        }
        return instance;
    }

    /**
     * Configures the payment instance to be mediated by a Carrier Bill gateway.
     *
     * @param config reference to the payment config.
     * @return {@code true} if the current carrier supports carrier billing, {@code false} otherwise.
     */
    public static boolean configure(PaymentConfig config) {
        // Traces: a null config or one without versionPresent gives false; with versionPresent and
        // carrierEnabled true, baseUrl becomes bangoHostedUrl and true is returned; with
        // versionPresent but carrierEnabled false, baseUrl is still replaced yet false is
        // returned.
        boolean carrierEnabled = true;

        if (!configured) {
            if (config != null && config.versionPresent) {
                baseUrl = config.bangoHostedUrl;

                if (config.carrierEnabled) {
                    BbmLog.logInfoMessage("Carrier billing is enabled for this carrier.");
                    return carrierEnabled;
                }
            }
            carrierEnabled = false;
        }

        return carrierEnabled;
    }

    /**
     * Looks to see if BBM carrier billing is enabled based on given catalog payment config.
     * @param config element in catalog containing payment config information
     * @return true if catalogs contains payment config with carrier info object and it is set to enabled.
     */
    public static boolean hasCarrierBillingPermission(PaymentConfig config) {
        boolean isCarrierEnabled = false;
        // Reads carrierInfo.enabled, a different flag from the carrierEnabled that configure
        // checks.
        if (config != null && config.versionPresent && config.carrierInfo != null) {
            isCarrierEnabled = config.carrierInfo.enabled;
        }
        return isCarrierEnabled;
    }

    /**
     * Gets the base URL used by Bango to direct our iFrame.
     *
     * @return base Bango URL.
     */
    public static String getBaseUrl() {
        // Either the value built from the system property or the hosted URL written by configure.
        return baseUrl;
    }

    /**
     * Call Carrier Bill Activity to perform purchase.
     *
     * @param activity Activity where the Bango hosted result will be posted back.
     * @param id       Bango content id.
     * @param duration stored as the price of the purchase.
     * @param license  license type used when falling back to Google Play.
     * @return always true.
     */
    @Override
    public final boolean launchPurchaseFlow(Activity activity, String id, int requestCode,
                                            PurchaseListener listener, String duration, String license, String type) {
        // Each launch overwrites the saved listener and details, so only the latest flow's values
        // reach onActivityResult.
        this.listener = listener;
        this.transactionType = duration;
        this.licenseType = license;
        this.activity = activity;

        Intent cbActivity = new Intent(context, CarrierBillingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bangoContentID", id);
        cbActivity.putExtras(bundle);
        // The request code is PaymentType.CARRIER_BILLING_METHOD.code, 8002.
        activity.startActivityForResult(cbActivity, PaymentType.CARRIER_BILLING_METHOD.code);

        return true;
    }

    /**
     *  Call back after carrier bill web activity is executed and returned to obtain information from webview.
     */
    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reports the result as handled whether or not a listener was saved.
        boolean isHandled = true;

        if (listener != null) {

            BbmLog.logInfoMessage("Carrier billing result code: %s", resultCode);

            CarrierBillingPurchase carrierBillingPurchase = null;

            try {
                // Starts from an empty JSON purchase and fills its fields from the Bango result
                // below.
                carrierBillingPurchase = new CarrierBillingPurchase("{}", "", "");
            } catch (JSONException e) {
                BbmLog.logErrorMessage("Parsing CarrierBillingPurchase failed.");
            }

            String subscriptionId = null;
            CarrierBillingResult result = null;
            if (data != null && data.getSerializableExtra("bangoResult") != null) {
                result = (CarrierBillingResult) data.getSerializableExtra("bangoResult");

                subscriptionId = result.subscriptionId;

                String bangoUserId = result.userId;
                // The transaction id comes from the result's contentIdField, not from its
                // contentId.
                String bangoTransactionId = result.contentIdField;
                String bangoContentId = result.contentId;

                if (bangoUserId != null) {
                    carrierBillingPurchase.userId = bangoUserId;
                    BbmLog.logInfoMessage("Carrier billing userId: %s", bangoUserId);
                }
                if (bangoTransactionId != null) {
                    carrierBillingPurchase.transactionId = bangoTransactionId;
                    BbmLog.logInfoMessage("Carrier billing transactionId: %s", bangoTransactionId);
                }
                if (bangoContentId != null) {
                    carrierBillingPurchase.contentId = bangoContentId;
                    BbmLog.logInfoMessage("Carrier billing cbContentId: %s", bangoContentId);
                }
                carrierBillingPurchase.subscriptionId = subscriptionId;

                // A subscription id marks the purchase as a subscription of type "subs"; otherwise
                // it is "inapp".
                if (subscriptionId != null) {
                    carrierBillingPurchase.itemType = "subs";
                    carrierBillingPurchase.subscription = true;
                    BbmLog.logInfoMessage("Carrier billing subscriptionId: %s", subscriptionId);
                } else {
                    carrierBillingPurchase.itemType = "inapp";
                }

                carrierBillingPurchase.transactionType = "carrierbill";
                carrierBillingPurchase.licenseType = "PAID-BBMCB";
            } else {
                // With no extra, every result field is null, so isSuccess is false and isFailure
                // true.
                result = new CarrierBillingResult(null, null, null, null, null);
            }

            // Price and sku are set on every path, with or without a Bango result.
            carrierBillingPurchase.price = transactionType;
            carrierBillingPurchase.sku = sku;

            // The user chose to fall back to the primary store.
            if (resultCode == 1000) {
                BbmLog.logInfoMessage("User choose to purchase with the primary store.");
                // A failed result tells the listener false and reports the failure, yet the flow
                // still goes on to the Google Play purchase below.
                if (result.isFailure()) {
                    listener.onPurchaseResult(resultCode, false, null);
                    reportFailedPurchase(carrierBillingPurchase, result);
                }

                // Chosen from the Bango subscription id, which is null when no result extra came
                // back.
                String itemType;
                if (subscriptionId != null) {
                    itemType = "subs";
                } else {
                    itemType = "inapp";
                }
                PaymentController.purchaseWithGooglePlay(activity, listener, licenseType, transactionType, itemType);
            } else {
                // The purchase is passed only on success, so listeners get null for a cancel or
                // failure.
                listener.onPurchaseResult(resultCode, result.isSuccess(), result.isSuccess() ? carrierBillingPurchase : null);

                if (result.isFailure()) {
                    BbmLog.logErrorMessage("purchase did not succeed with carrier billing.");
                    reportFailedPurchase(carrierBillingPurchase, result);
                }
            }
        }

        return isHandled;
    }

    /**
     * Builds one failedpurchasetrans JSON object and queues it to the data store as a
     * FailedPurchaseCommand.
     */
    private void reportFailedPurchase(CarrierBillingPurchase carrierBillingPurchase, CarrierBillingResult result) {
        JSONObject androidobj = new JSONObject();

        // Failures are only reported when the result carries a Bango id.
        if (result.contentIdField == null || result.contentIdField.isEmpty()) {
            // Results with no contentIdField, such as those built when no extra came back, are
            // never reported.
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.putOpt("transacationid", carrierBillingPurchase.transactionId);
            json.putOpt("bangocontentid", carrierBillingPurchase.contentId);
            json.putOpt("bangouserid", carrierBillingPurchase.userId);
            // errormessage holds the Bango result code string.
            json.putOpt("errormessage", result.resultCode);

            json.put("sku", carrierBillingPurchase.sku);

            // A value of the form X:Y gives homemcc X and homemnc Y; values without a colon are
            // left out.
            String homeMccMnc = NetworkUtils.getHomeMccMnc(context);
            if (homeMccMnc != null && homeMccMnc.contains(":")) {
                String[] mccMnc = homeMccMnc.split(":");
                json.putOpt("homemcc", mccMnc[0]);
                json.putOpt("homemnc", mccMnc[1]);
            }

            String currentMccMnc = NetworkUtils.getCurrentMccMnc(context);
            if (currentMccMnc != null && currentMccMnc.contains(":")) {
                String[] current = currentMccMnc.split(":");
                json.putOpt("currentmcc", current[0]);
                json.putOpt("currentmnc", current[1]);
            }

            json.put("devicename", Build.PRODUCT);
            json.put("devicemodel", Build.MODEL);
            // bbmversion holds Build.VERSION.RELEASE, the Android release string.
            json.put("bbmversion",  Build.VERSION.RELEASE);
            json.put("platform", "android");

            json.putOpt("price", carrierBillingPurchase.price);
            json.putOpt("transacationtype", carrierBillingPurchase.transactionType);

            // Placeholder values.
            json.put("errorcode", "null");
            // These keys hold the literal string "null", not JSON null.
            json.put("country", "null");
            json.put("currency", "null");

            androidobj.put("failedpurchasetrans", json);

        } catch (JSONException e) {
            // A JSONException is only printed; whatever was built is still queued below.
            e.printStackTrace();
        }

        BbmLog.logDebugMessage("Failed transaction: " + androidobj);
        ((DataStore) eventTracker).evict(new FailedPurchaseCommand(androidobj.toString()));
    }

    @Override
    public final String buildPurchaseData(PurchaseRequest purchaseRequest, PaymentAction type) {
        // The operations from here on are Google Play features and throw whenever they are called
        // on this method.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isInventoryPending() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void addSkuListener(String sku, InventoryQueryListener iabListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setSku(String sku) {
        // Read only when the activity result arrives, so it must be set before the flow returns.
        this.sku = sku;
    }

    @Override
    public final boolean isPurchaseInProgress() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void restorePurchases(Activity activity, boolean fromSettings, PaymentController controller) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void markSetupDone() {
        throw new UnsupportedOperationException();
    }
    @Override
    public final TriState getSetupState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setCallback(PaymentAction type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ValidationCallback getHandler() {
        throw new UnsupportedOperationException();
    }
    @Override
    public final void setHandler(ValidationCallback handler) {
        throw new UnsupportedOperationException();
    }


    @Override
    public final void cachePurchase(String productId, Purchase purchase) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clearCaches() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void dispose() {
        // Clears only the singleton; the static baseUrl and configured values stay as they are.
        instance = null;
    }
}
