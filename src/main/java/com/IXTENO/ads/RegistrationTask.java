/*
 * Sends one registration event as a JSON POST to /v1/cpi/event on the host named by the ads.server
 * system property. Callers set isNewUser and ipAddress before execute, because sendRegistration
 * reads them on the background thread. It builds the body from those fields together with the
 * advertising id, or with the Android id when that id is missing. The response code is only
 * logged, and once the network attempt is over the tracker's pending attribution and post request
 * are cleared.
 */
package com.IXTENO.ads;

import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.util.StringUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationTask extends AsyncTask {
    String ipAddress;
    public boolean isNewUser;
    final AdsModel tracker;

    /**
     * Private; outside code builds the task through the public constructor, whose byte argument is
     * ignored.
     */
    private RegistrationTask(AdsModel tracker) {
        this.tracker = tracker;
    }

    public RegistrationTask(AdsModel tracker, byte ignored) {
        this(tracker);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return sendRegistration();
    }

    private Void sendRegistration() {
        String ad_id = "";
        String do_not_track = "";
        AdvertisingIdClient.Info adInfo = this.tracker.fetchAdvertisingId();
        if (adInfo != null) {
            ad_id = adInfo.getId();
            do_not_track = adInfo.isLimitAdTrackingEnabled() ? "0" : "1";
        }
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("kochava_app_id", "YOUR_KOCHAVA_APP_ID");
            JSONObject eventJson = new JSONObject();
            eventJson.put("event_name", "registration");
            JSONObject eventDataJson = new JSONObject();
            eventDataJson.put("newuser", this.isNewUser);
            JSONArray eventArray = new JSONArray();
            eventArray.put(eventDataJson);
            // event_data holds the array's string form, so the body nests it as text, for example
            // "[{\"newuser\":true}]", rather than as a JSON array.
            eventJson.put("event_data", eventArray.toString());
            JSONObject deviceJson = new JSONObject();
            // Without a usable advertising id the device object carries only android_id and no
            // tracking flag is sent. Otherwise adid goes into device_id, and
            // advertiser_tracking_enabled goes into the event object, not the device object.
            if (StringUtil.isBlank(ad_id) || StringUtil.isBlank(do_not_track)) {
                deviceJson.put("android_id", AdsModel.getAndroidId(this.tracker));
            } else {
                deviceJson.put("adid", ad_id);
                eventJson.put("advertiser_tracking_enabled", do_not_track);
            }
            postJson.put("device_id", deviceJson);
            JSONArray dataArray = new JSONArray();
            dataArray.put(eventJson);
            postJson.put("data", dataArray);
            // ip_address is left out entirely when blank.
            if (!StringUtil.isBlank(this.ipAddress)) {
                postJson.put("ip_address", this.ipAddress);
            }
        } catch (JSONException e) {
            BbmLog.logErrorWithException(e, "Attribution Registration JSONException", new Object[0]);
            // Returning here skips both clearPendingAttribution and clearPendingPostRequest.
            return null;
        }
        String postData = postJson.toString();
        BbmLog.logInfoMessage("Attribution Registration isNewUser " + this.isNewUser);
        URL url;
        try {
            url = new URL("https://" + System.getProperty("ads.server", "localhost") + "/v1/cpi/event");
        } catch (MalformedURLException e) {
            BbmLog.logErrorWithException(e, "Attribution Registration wrong URL format", new Object[0]);
            // Like the JSON failure above, this early return leaves the tracker's pending state
            // uncleared.
            return null;
        }
        HttpURLConnection httpURLConnection = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.connect();
            // Buffers the output in 4092-byte blocks and encodes the body as UTF-8.
            outputStreamWriter = new OutputStreamWriter(new BufferedOutputStream(httpURLConnection.getOutputStream(), 4092), "UTF-8");
            outputStreamWriter.write(postData);
            // The flush moves the buffered body onto the connection before getResponseCode is
            // read; without it the bytes could still sit in the buffer when the response is
            // requested.
            outputStreamWriter.flush();
            BbmLog.logInfoMessage("Attribution Registration Done " + httpURLConnection.getResponseCode());
        } catch (SocketTimeoutException e) {
            BbmLog.logErrorWithException(e, "Attribution Registration request timeout exception", new Object[0]);
        } catch (IOException e) {
            BbmLog.logErrorWithException(e, "Attribution Registration request IO exception", new Object[0]);
        } catch (IllegalStateException e) {
            BbmLog.logErrorWithException(e, "Attribution Registration request illegal exception", new Object[0]);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    BbmLog.logErrorWithException(e, "Attribution Registration request Cannot close outSteam", new Object[0]);
                }
            }
        }
        // Runs after the request finished or failed with a handled exception
        AdsModel.clearPendingAttribution(this.tracker);
        AdsModel.clearPendingPostRequest(this.tracker);
        return null;
    }
}
