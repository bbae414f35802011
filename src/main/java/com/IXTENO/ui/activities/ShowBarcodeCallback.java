/*
 * Handles one shunt message carrying a barcode and an invite url: logs their lengths, passes both
 * to sendEmailInvite, then unregisters itself from the connection so it reacts to a single
 * message.
 */
package com.IXTENO.ui.activities;

import android.util.Log;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowBarcodeCallback implements ShuntListener {
    private final GroupLobbyActivity activity;

    private ShowBarcodeCallback(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ShowBarcodeCallback(GroupLobbyActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onMessage(ShuntMessage msg) {
        Log.i("ShowGroupBarCode", "=> Message received");

        JSONObject payload = msg.payload;
        try {
            // Only lengths are logged; getString throws JSONException when a key is missing, which
            // skips the invite.
            Log.i("ShowGroupBarCode", "=> base64Code length: " + payload.getString("base64Code").length());
            Log.i("ShowGroupBarCode", "=> inviteUrl length: " + payload.getString("inviteUrl").length());

            GroupLobbyActivity.sendEmailInvite(activity, payload.optString("base64Code"), payload.optString("inviteUrl"));
        } catch (JSONException e) {
            BbmLog.logError(e);
        } finally {
            // In finally, so a malformed payload still removes the listener.
            Alaska.getModels().client.db.connection.removeListener(this);
        }
    }

    @Override
    public final void onConnected() {}
}
