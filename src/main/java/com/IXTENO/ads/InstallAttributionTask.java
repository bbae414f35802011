/*
 * Sends one install-attribution GET request to /v1/cpi/startup and records whether a reply came
 * back. doInBackground builds the query from the tracker's user agent, the device model and
 * Android release, an optional origination IP, and either the advertising id or the Android id.
 * onPostExecute, on the main thread, sets the install-attribution setting on success, then drops
 * the tracker's attributionCallback and attributionTask references.
 */
package com.IXTENO.ads;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.util.StringUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

final class InstallAttributionTask extends AsyncTask {
    String ipAddress;
    final AdsModel tracker;

    InstallAttributionTask(AdsModel tracker) {
        this.tracker = tracker;
    }

    /**
     * Ignores the byte and behaves exactly like the one-argument constructor.
     */
    InstallAttributionTask(AdsModel tracker, byte ignored) {
        this(tracker);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return sendInstallAttribution();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean attributed = (Boolean) obj;
        // Unboxing cannot meet null here, since sendInstallAttribution returns
        // Boolean.valueOf(...) on every path.
        if (attributed.booleanValue()) {
            Alaska.getSettings().setInstallAttribution();
        }
        // Both tracker references are cleared whether or not attribution succeeded.
        this.tracker.attributionCallback = null;
        this.tracker.attributionTask = null;
    }

    private Boolean sendInstallAttribution() {
        HttpURLConnection urlConnection = null;
        String userAgent = this.tracker.userAgent == null ? "" : this.tracker.userAgent;
        String ad_id = "";
        String do_not_track = "";
        AdvertisingIdClient.Info adInfo = this.tracker.fetchAdvertisingId();
        if (adInfo != null) {
            ad_id = adInfo.getId();
            // Holds "0" when the user limits ad tracking and "1" otherwise; it is sent as
            // advertiser_tracking_enabled.
            do_not_track = adInfo.isLimitAdTrackingEnabled() ? "0" : "1";
        }
        String deviceVersion = Build.MODEL + "-Android-" + Build.VERSION.RELEASE;
        Uri.Builder curl = new Uri.Builder();
        // The host comes from the ads.server system property, defaulting to localhost, and is set
        // with encodedAuthority, so a port in it is kept as written.
        curl.scheme("https").encodedAuthority(System.getProperty("ads.server", "localhost")).appendPath("v1").appendPath("cpi").appendPath("startup").appendQueryParameter("device_ua", userAgent);
        curl.appendQueryParameter("app_id", "YOUR_KOCHAVA_APP_ID").appendQueryParameter("device_ver", deviceVersion);
        if (!StringUtil.isBlank(this.ipAddress)) {
            curl.appendQueryParameter("origination_ip", this.ipAddress);
        }
        // Falls back to the Android id when either value is blank, which includes the case where
        // fetchAdvertisingId returned null.
        if (StringUtil.isBlank(ad_id) || StringUtil.isBlank(do_not_track)) {
            BbmLog.logInfoMessage("Failed to fetch ad_id, fall back");
            curl.appendQueryParameter("device_id", AdsModel.getAndroidId(this.tracker)).appendQueryParameter("device_id_type", "android_id");
        } else {
            curl.appendQueryParameter("device_id", ad_id).appendQueryParameter("advertiser_tracking_enabled", do_not_track).appendQueryParameter("device_id_type", "adid").appendQueryParameter("alt_device_id[android_id]", "");
        }
        String urlString = curl.build().toString();
        try {
            URL url = new URL(urlString);
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(60000);
                urlConnection.connect();
                BbmLog.logInfoMessage("Attribution Install request with response code " + urlConnection.getResponseCode());
                // Any positive status counts as success, so a 404 or 500 reply still marks the
                // install attributed.
                return Boolean.valueOf(urlConnection.getResponseCode() > 0);
            } catch (SocketTimeoutException e) {
                BbmLog.logInfoMessage("Attribution Install request timeout exception");
            } catch (IOException e) {
                BbmLog.logErrorWithException(e, "Attribution Install request IO exception", new Object[0]);
            } catch (IllegalStateException e) {
                BbmLog.logErrorWithException(e, "Attribution Install request illegal exception", new Object[0]);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } catch (MalformedURLException e) {
            BbmLog.logErrorWithException(e, "Attribution Install wrong URL format", new Object[0]);
        }
        // Reached after every caught exception, so failures report false and leave the settings
        // flag unset.
        return Boolean.valueOf(false);
    }
}
