/*
 * Listens for the partner token validity response and stores the answer in an ObservableValue as
 * "true" or "false". A response carrying a valid field sets it and unregisters the listener. A
 * response without that field sets null and keeps listening. If the field cannot be read as a
 * boolean, the JSONException is logged and the listener still unregisters.
 */
package com.IXTENO.util;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for listening for Partner Token Validity
 */
final class PartnerTokenValidityListener implements ShuntListener {
    final ObservableValue callback;

    PartnerTokenValidityListener(ObservableValue callback) {
        this.callback = callback;
    }

    @Override
    public final void onMessage(ShuntMessage message) {
        if(message.type.equals("checkPartnerTokenResponse")) {
            JSONObject payload = message.payload;
            if(payload.has("valid")) {
                try {
                    Boolean isValid = payload.getBoolean("valid");
                    callback.set(isValid.toString());
                }catch(JSONException e) {
                    BbmLog.logError(e);
                }finally {
                    Alaska.getMessageModel().repository.connection.removeListener(this);
                }
            } else {
                callback.set(null);
            }
        }
    }

    @Override
    public final void onConnected() {
        // Not used
    }

}
