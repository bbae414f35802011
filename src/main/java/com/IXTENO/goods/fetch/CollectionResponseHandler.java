/*
 * Turns a collection response into VirtualGood objects for a CollectionCallback and records when
 * goods should next be fetched. For a non-empty list it stores two values through
 * FetchBase.storeFetchTimes: the refresh period from the X-BBM-Goods-Refresh header, given in
 * minutes, and the newest publish time among the goods. Missing responses, parse errors and
 * transport errors all end with an empty list.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.BbmLog;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.util.ResponseCallback;
import com.IXTENO.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CollectionResponseHandler implements ResponseCallback {

    final CollectionCallback callback;

    CollectionResponseHandler(CollectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(byte[] response, Map<String, List<String>> headers) {
        if (response == null) {
            if (callback != null) {
                callback.onCollectionLoaded(new ArrayList<VirtualGood>());
            }

            return;
        }

        // Stays null when the bytes cannot be read as a string, and then becomes an empty list
        // below.
        List<VirtualGood> apps = null;

        String jsonString = StreamUtils.readString(new ByteArrayInputStream(response));
        if (jsonString != null) {
            try {
                BbmLog.logLifecycle(jsonString, CollectionFetcher.class);
                JSONObject json = new JSONObject(jsonString);
                apps = VirtualGood.parseList(json);

            } catch (JSONException e) {
                BbmLog.logError(e);
                BbmLog.logErrorMessage(CollectionFetcher.TAG + " Could not parse apps");
                if (callback != null) {
                    callback.onCollectionLoaded(new ArrayList<VirtualGood>());
                }
                return;
            }
        }

        // Fetch times are stored only when at least one good came back; an empty collection does
        // not call storeFetchTimes.
        if (apps == null || apps.size() <= 0) {
            apps = new ArrayList<VirtualGood>();

        } else {
            long newestPublishTime = 0;

            long refreshPeriodMinutesInMsec = 60 * 60 * 24 * 7 * 1000; // default once
                                                                       // per
                                                                       // week

            List<String> refreshHeaders = headers.get("X-BBM-Goods-Refresh");

            if (refreshHeaders == null || refreshHeaders.size() == 0) {
                BbmLog.logDebugMessage("APPS: X-BBM-Goods-Refresh header not found");

            } else {
                try {
                    // A non-numeric header throws before the period is reassigned, so the one-week
                    // default stays.
                    long timeValue = Long.valueOf(refreshHeaders.get(0));
                    BbmLog.logDebugMessage("APPS: X-BBM-Goods-Refresh: " + timeValue);

                    refreshPeriodMinutesInMsec = timeValue * 60 * 1000;

                    // Minutes become milliseconds and are clamped. For example, 30 gives 1800000
                    // ms and is raised to the 3600000 ms floor, 0 or a negative value falls back
                    // to one week, and 120 stays at 7200000 ms.
                    if (refreshPeriodMinutesInMsec < 1) {
                        // guard against bad oper input
                        refreshPeriodMinutesInMsec = 60 * 60 * 24 * 7 * 1000;

                    } else if (refreshPeriodMinutesInMsec < 60 * 60 * 1000) {
                        refreshPeriodMinutesInMsec = 60 * 60 * 1000; // enforce minimum fetch
                                                                     // period of 60 minutes
                    }
                } catch (NumberFormatException e) {
                    BbmLog.logErrorMessage("long parse error: " + e);
                }
            }

            for (VirtualGood pack : apps) {
                // A missing or non-numeric publish time counts as 0, which never beats the
                // starting value, so it never becomes the newest.
                long tp = 0;
                try {
                    tp = Long.valueOf(pack.timePublished);
                } catch (java.lang.NumberFormatException e) {
                    BbmLog.logErrorMessage("long parse error: " + e);
                }

                if (tp > newestPublishTime)
                    newestPublishTime = tp;
            }

            BbmLog.logDebugMessage("APPS: PREF_APPS_NEWEST_PUBLISH_TIME " + newestPublishTime);

            // Both values are written under the apps keys; the sticker path in PackResponseHandler
            // uses its own keys.
            FetchBase.storeFetchTimes("apps_fetch_period", refreshPeriodMinutesInMsec,
                    "apps_newest_publish_time", newestPublishTime);
        }

        if (callback != null) {
            callback.onCollectionLoaded(apps);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (callback != null) {
            callback.onCollectionLoaded(new ArrayList<VirtualGood>());
        }
    }
}
