/*
 * Builds JSON for channel statistics and sends statistics requests through the global message
 * model. buildChannelStatsJson returns the canonical string of an object holding timeRange and
 * channelUri, or an empty string if building fails. requestChannelStats places a fixed AllTime
 * range and the given URI under "id" in a single entry. It then passes a "channelStats" element
 * request to the data store's evict.
 */
package com.IXTENO.ui.activities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RequestListElementsCommand;
import com.IXTENO.util.JsonUtil;

public final class ChannelStatsRequester {

    public ChannelStatsRequester() {
    }

    public static String buildChannelStatsJson(String nChannelUri, String nTimeRange) {

        String nChannelStatsJson = "";
        JSONObject statsJSON = new JSONObject();

        try {
            statsJSON.put(TIME_RANGE, nTimeRange);
            statsJSON.put(CHANNEL_URI, nChannelUri);
            // If either put throws, the empty initial value is returned.
            nChannelStatsJson = JsonUtil.canonicalString(statsJSON);
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
        return nChannelStatsJson;
    }

    public static void requestChannelStats(String nChannelUri) {

        List<JSONObject> entries = new ArrayList<JSONObject>();

        try {
            JSONObject channelStatsJSON = new JSONObject();
            JSONObject requestChannelUri = new JSONObject();
            // Uses literal keys that equal the TIME_RANGE and CHANNEL_URI constants, with the
            // range fixed at AllTime.
            requestChannelUri.put("timeRange", "AllTime");
            requestChannelUri.put("channelUri", nChannelUri);
            channelStatsJSON.put("id", requestChannelUri);
            entries.add(channelStatsJSON);

        } catch (JSONException e) {
            BbmLog.logError(e);
        }

        // Runs even when building the entry failed; entries is then empty, since the add comes
        // last in the try block.
        RequestListElementsCommand cmd = NoOpRequest.requestListElements(entries, "channelStats");
        ((DataStore) Alaska.getMessageModel()).evict(cmd);
    }

    private static final String TIME_RANGE = "timeRange";
    private static final String CHANNEL_URI = "channelUri";
}
