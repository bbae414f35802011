/*
 * Background task that sends a GET to a product's attribution URL with query parameters describing
 * the device. The product supplies parallel lists of parameter types and names: each type picks
 * the value and the matching name becomes the query key. The body of a 200 response comes back as
 * bytes. onPostExecute logs that body on the main thread and clears
 * AttributionFetcher.pendingTask.
 */
package com.IXTENO.goods.fetch;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.catalog.Product;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.NetworkUtils;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.TriState;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

final class AttributionTask extends AsyncTask<Void, Void, byte[]> {
    private Context context;
    private Product request;
    private String userAgent;

    AttributionTask(Context context, Product request, String userAgent) {
        this.context = context;
        this.request = request;
        this.userAgent = userAgent;
    }

    @Override
    protected final byte[] doInBackground(Void... params) {
        return requestAttribution();
    }

    private byte[] requestAttribution() {
        // types and names are paired by index, so names must hold at least as many entries as
        // types.
        ArrayList<String> types = request.attribution.types;
        ArrayList<String> names = request.attribution.names;
        URL attributionUrl;
        Uri.Builder uriBuilder = Uri.parse(request.attribution.url).buildUpon();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Each type appends exactly one parameter, even when its value is empty; e.g. types
        // [ANDROID_ID, FOO] with names [a, b] adds a=<id>&b=.
        for (int i = 0; i < types.size(); i++) {
            String type = types.get(i);
            String key = names.get(i);
            switch (type) {
                // DEVICE_ID and ANDROID_ID both send the same Settings.Secure.ANDROID_ID value.
                case "DEVICE_ID":
                    uriBuilder.appendQueryParameter(key, androidId);
                    break;
                case "ANDROID_ID":
                    uriBuilder.appendQueryParameter(key, androidId);
                    break;
                case "DEVICE_USER_AGENT":
                    uriBuilder.appendQueryParameter(key, userAgent);
                    break;
                case "IP_ADDRESS":
                    uriBuilder.appendQueryParameter(key, NetworkUtils.getMobileIpAddress());
                    break;
                case "REGID":
                    ContactProfile selfProfile = Alaska.getMessageModel().getCurrentUser();
                    // The registration id is sent only when the profile state is TriState.YES; any
                    // other state sends an empty value.
                    String regId = selfProfile.state == TriState.YES ? "" + selfProfile.regId : "";
                    uriBuilder.appendQueryParameter(key, regId);
                    break;
                case "GOOGLE_ADVERTISING_ID":
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        // This call blocks and may not run on the main thread. Any failure leaves
                        // adInfo null, so an empty value is sent.
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (IOException e) {
                        BbmLog.logInfoWithException(e, "AdvertisingId could not be retrieved");
                    } catch (GooglePlayServicesRepairableException e) {
                        BbmLog.logInfoWithException(e, "AdvertisingId could not be retrieved");
                    } catch (GooglePlayServicesNotAvailableException e) {
                        BbmLog.logInfoWithException(e, "AdvertisingId could not be retrieved");
                    } catch (Exception e) {
                        BbmLog.logErrorWithException(e, "AdvertisingId could not be retrieved");
                    }
                    if (adInfo != null) {
                        final String id = adInfo.getId();
                        final boolean isTrackingLimited = adInfo.isLimitAdTrackingEnabled();

                        // When the user has limited ad tracking, the key is still sent, but with
                        // an empty value instead of the ID.
                        uriBuilder.appendQueryParameter(key, isTrackingLimited ? "" : id);
                    } else {
                        uriBuilder.appendQueryParameter(key, "");
                    }
                    break;
                // Unknown types still add their key, with an empty value.
                default:
                    uriBuilder.appendQueryParameter(key, "");
            }
        }
        try {

            final String contentUrl = uriBuilder.build().toString();

            BbmLog.logInfoMessage("attributionUrl :: " + contentUrl);

            attributionUrl = new URL(contentUrl);
        } catch (MalformedURLException e1) {
            BbmLog.logError(e1);
            return null;
        }
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) attributionUrl.openConnection();
            // 60000 ms limits only the connect step to 60 seconds; no read timeout is set here.
            urlConnection.setConnectTimeout(60000);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();

            BbmLog.logLifecycle("Response code :: " + responseCode, AttributionFetcher.class);
            // Any status other than 200, including other 2xx codes, returns null, which
            // onPostExecute treats as no response.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // getContentLength is -1 when the server sends no length, and that value goes to
                // readBytes as it is.
                return StreamUtils.readBytes(new BufferedInputStream(urlConnection.getInputStream()),
                        urlConnection.getContentLength());
            } else {
                return null;
            }
        } catch (SocketTimeoutException e1) {
            BbmLog.logError(e1);
            return null;
        } catch (IOException e) {
            BbmLog.logErrorWithException(e, "Attribution request IOE");
            return null;
        } finally {
            urlConnection.disconnect();
        }
    }

    @Override
    protected final void onPostExecute(byte[] responseStream) {
        if (responseStream != null) {
            String responseMessage = StreamUtils.readString(new ByteArrayInputStream(responseStream));
            BbmLog.logLifecycle("Response Message :: " + responseMessage, AttributionFetcher.class);
            AttributionFetcher.pendingTask = null;
        }
    }

}
