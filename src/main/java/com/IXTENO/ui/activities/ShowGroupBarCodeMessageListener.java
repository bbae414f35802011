/*
 * Waits for a service message carrying a group QR code and renders it on the group barcode screen.
 * onMessage first unregisters the activity's group listener from the connection. It then logs the
 * message and hands the payload's "qrcode" string to renderQrCode; onConnected does nothing.
 */
package com.IXTENO.ui.activities;

import android.util.Log;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowGroupBarCodeMessageListener implements ShuntListener {
  final ShowGroupBarCodeActivity activity;

  private ShowGroupBarCodeMessageListener(ShowGroupBarCodeActivity activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is unused; it only selects this package-visible constructor over the private
   * one.
   */
  ShowGroupBarCodeMessageListener(ShowGroupBarCodeActivity activity, byte ignored) {
    this(activity);
  }

  @Override
  public void onMessage(ShuntMessage shuntMessage) {
    // Removal comes before parsing, so the listener is detached even when the payload has no code.
    activity.session.client.db.connection.removeListener(activity.groupListener);
    Log.i("ShowGroupBarCode", "=> Message: " + shuntMessage.toJson().toString());
    JSONObject payload = shuntMessage.payload;
    try {
      // A payload without "qrcode" throws JSONException, which is caught below; the error is
      // logged and no code is drawn.
      Log.i("ShowGroupBarCode", "=> QRCode: " + payload.getString("qrcode"));
      ShowGroupBarCodeActivity.renderQrCode(activity, payload.getString("qrcode"));
    } catch (JSONException e) {
      // get qr code error.
      BbmLog.logError(e);
    }
  }

  @Override
  public void onConnected() {
  }

}
