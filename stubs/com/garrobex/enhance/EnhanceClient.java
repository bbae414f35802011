/*
 * Stand-in for com.garrobex.enhance.EnhanceClient, the client of the maker's contact enhancement
 * service (which addresses belong to which BBM users), which is not in this tree and can't be
 * had. The service's users are the users the core stand-in knows (com.rim.bbm.BbmCoreService):
 * an address that is a known user's e-mail address comes back with that user's pin, in the
 * service's answer format (a JSON array of enhancements); other addresses come back without any.
 * Other users are put in the core by a test, as the other side.
 */
package com.garrobex.enhance;

import android.content.Context;

import com.rim.bbm.BbmCoreService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EnhanceClient {
    public EnhanceClient(Context context, String clientId, String devicePin) {
    }

    /**
     * The enhancements known for the addresses: one per address that names a known user, its pin
     * as an instant-messaging attribute sourced from the address.
     */
    public String fetchEnhancements(List<String> ids) {
        JSONArray enhancements = new JSONArray();
        try {
            for (String address : ids) {
                String pin = BbmCoreService.pinForAddress(address);
                if (pin != null) {
                    enhancements.put(new JSONObject().put("attributes", new JSONArray().put(new JSONObject()
                            .put("kind", "instant_messaging").put("subkind", "bbm_pin").put("value", pin)
                            .put("sources", new JSONArray().put(new JSONObject().put("value", address))))));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return enhancements.toString();
    }
}
