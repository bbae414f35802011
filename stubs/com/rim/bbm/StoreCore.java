/*
 * Stand-in for the store and ads parts of the native messaging core (com.rim.bbm.BbmCoreService),
 * which is not in this tree. It answers the app's payment configuration (carrier billing hosted at
 * the carrierbilling.server host, default this machine, and enabled for no carrier), keeps the
 * sticker packs the app reports got or restored among the owned packs (stickerPack), refuses
 * every purchase it is asked to validate (billing answers unpaid), and keeps the ads service's ads
 * (ad): trackAd keeps an ad's rendered, viewed, opened or browsed flag, hideAd drops the ad,
 * blockSponsor drops every ad of that ad's sponsor and clearExpiredAds drops the ads whose expiry
 * time has passed. Nothing is canned: the ads are the ads service's data, which only a test puts
 * in, through the app's own list requests.
 */
package com.rim.bbm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoreCore {
    private StoreCore() {
    }

    /** paymentConfiguration: paymentConfigurationResponse, its response the config as JSON text. */
    static List<JSONObject> paymentConfiguration() throws JSONException {
        JSONObject config = new JSONObject().put("version", 1).put("cacheduration", 86400).put("cachedversion", 1)
                .put("bangohostedurl", "https://" + System.getProperty("carrierbilling.server", "localhost") + "/bango/")
                .put("carrierbillinginfo", new JSONObject().put("enabledcarriers", new JSONArray()));
        List<JSONObject> replies = new ArrayList<JSONObject>();
        replies.add(CoreDatabase.message("paymentConfigurationResponse", new JSONObject().put("response", config.toString())));
        return replies;
    }

    /**
     * stickerPackPurchased {id} and refreshStickerPacks {stickerPacks: [{id, timeOwned}]}: each
     * pack is owned from now (or the time it gives), under its store id.
     */
    static List<JSONObject> ownPacks(CoreDatabase db, JSONArray packs) throws JSONException {
        JSONArray owned = new JSONArray();
        for (int i = 0; packs != null && i < packs.length(); i++) {
            JSONObject pack = packs.optJSONObject(i);
            if (pack != null && !pack.optString("id").isEmpty()) {
                owned.put(new JSONObject().put("id", pack.getString("id")).put("externalId", pack.getString("id"))
                        .put("isOwner", true).put("hidden", false)
                        .put("timeOwned", pack.optString("timeOwned", CoreDatabase.now())));
            }
        }
        return db.write("stickerPack", "", owned, null);
    }

    /** validatePurchase {body, cookie}: refused, as billing here answers unpaid. */
    static List<JSONObject> validatePurchase(JSONObject payload) throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        replies.add(CoreDatabase.message("validatePurchaseResponse", new JSONObject()
                .put("cookie", payload.optString("cookie")).put("response", 402).put("error", "StoreRejected")));
        return replies;
    }

    /** trackAd {action, context, id}: the ad keeps the action's flag, e.g. isRendered. */
    static List<JSONObject> trackAd(CoreDatabase db, JSONObject payload) throws JSONException {
        String action = payload.optString("action");
        if (action.isEmpty() || db.get("ad", "", payload.optString("id")) == null) {
            return new ArrayList<JSONObject>();
        }
        return db.write("ad", "", new JSONArray().put(new JSONObject().put("id", payload.optString("id"))
                .put("is" + action, true)), null);
    }

    /** hideAd {context, id}: the ad goes. */
    static List<JSONObject> hideAd(CoreDatabase db, JSONObject payload) throws JSONException {
        return db.remove("ad", "", new JSONArray().put(new JSONObject().put("id", payload.optString("id"))), null);
    }

    /** blockSponsor {context, id}: every ad of the sponsor of the ad named goes. */
    static List<JSONObject> blockSponsor(CoreDatabase db, JSONObject payload) throws JSONException {
        JSONObject ad = db.get("ad", "", payload.optString("id"));
        JSONArray gone = new JSONArray();
        for (JSONObject other : db.all("ad", "")) {
            if (ad != null && ad.optString("sponsorName").equals(other.optString("sponsorName"))) {
                gone.put(new JSONObject().put("id", other.optString("id")));
            }
        }
        return db.remove("ad", "", gone, null);
    }

    /** clearExpiredAds: the ads whose expiry time (seconds) has passed go. */
    static List<JSONObject> clearExpiredAds(CoreDatabase db) throws JSONException {
        long now = Long.parseLong(CoreDatabase.now());
        JSONArray gone = new JSONArray();
        for (JSONObject ad : db.all("ad", "")) {
            String expiry = ad.optString("expiryTime");
            if (!expiry.isEmpty() && Long.parseLong(expiry) <= now) {
                gone.put(new JSONObject().put("id", ad.optString("id")));
            }
        }
        return db.remove("ad", "", gone, null);
    }
}
