/*
 * Stand-in for the Play Store's in-app billing service (the host behind IInAppBillingService),
 * which can't be had here. It answers unpaid: billing is supported for one-time products ("inapp")
 * and subscriptions ("subs"); a sku's details, with its price, come from the data file beside it
 * (skus.json: the skus that the goods server replacement's data names, each with its type); the
 * user owns nothing; and every buy intent is answered as not bought (the buyer cancelled), so no
 * purchase completes from the app. ServiceAlaska answers the app's billing bind with it, in the
 * start and in every test.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class InAppBillingStandIn extends IInAppBillingService.Stub {
    /** The data file that ships beside the stand-in. */
    public static final File DATA = new File("stubs/com/android/vending/billing/skus.json");

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final JSONArray skus;

    public InAppBillingStandIn(File data) throws IOException, JSONException {
        skus = new JSONArray(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) || "subs".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** The data's details of each asked-for sku of that type; a sku the data lacks is left out. */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            for (int i = 0; i < skus.length(); i++) {
                JSONObject item = skus.optJSONObject(i);
                if (sku.equals(item.optString("productId")) && type.equals(item.optString("type"))) {
                    details.add(item.toString());
                }
            }
        }
        Bundle answer = response(RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** Not bought: no buy screen opens and nothing is paid for. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return response(RESULT_USER_CANCELED);
    }

    /** The user owns nothing. */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = response(RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return answer;
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }
}
