/*
 * Handles a message on the service connection that carries a group QR code. On the first message
 * it removes activity.groupListener from the connection, then shows the payload's qrcode string.
 * Connection events themselves are ignored.
 */
package com.IXTENO.ui.activities;

import android.util.Log;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowGroupBarcodeListener implements ShuntListener {
    final CaptureBarcodeActivity activity;

    private ShowGroupBarcodeListener(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is never read; it only selects this constructor, which delegates to the
     * private one.
     */
    ShowGroupBarcodeListener(CaptureBarcodeActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onConnected() {
        // Do nothing
    }

    @Override
    public final void onMessage(ShuntMessage msg) {
        // The listener is removed before parsing, so even a payload without a qrcode stops
        // listening and is only logged.
        activity.serviceComponents.client.db.connection.removeListener(activity.groupListener);
        Log.i("ShowGroupBarCode", "=> Message: " + msg.toJson().toString());
        JSONObject payLoad = msg.payload;
        try {
            String qrcode = payLoad.getString("qrcode");
            Log.i("ShowGroupBarCode", "=> QRCode: " + qrcode);
            CaptureBarcodeActivity.showQrCode(activity, payLoad.getString("qrcode"));
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
    }
}
