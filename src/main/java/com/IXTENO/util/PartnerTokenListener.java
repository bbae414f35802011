/*
 * Listens for a partner token response and stores the token as text in the given ObservableValue.
 * A response with a token sets it and unregisters the listener. A response without one sets an
 * empty string and leaves the listener registered. Other message types are ignored.
 */
package com.IXTENO.util;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for listening for Partner Token value
 */
final class PartnerTokenListener implements ShuntListener {
    final ObservableValue callback;

    PartnerTokenListener(ObservableValue callback) {
        this.callback = callback;
    }

    @Override
    public final void onMessage(ShuntMessage message) {
        if(message.type.equals("generatePartnerTokenResponse")) {
            JSONObject payload = message.payload;
            if(payload.has("token")) {
                try {
                    String token = payload.get("token").toString();
                    callback.set(token);
                }catch(JSONException e) {
                    BbmLog.logError(e);
                }finally {
                    Alaska.getMessageModel().repository.connection.removeListener(this);
                }
            } else {
                callback.set("");
            }
        }
    }

    @Override
    public final void onConnected() {
        // Not used
    }

}
