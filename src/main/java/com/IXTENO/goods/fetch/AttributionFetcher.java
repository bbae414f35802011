/*
 * Starts one AttributionTask with the device user agent, read on the calling thread. The static
 * pendingTask holds the latest task; each call replaces it, and the task clears it after a
 * non-null response.
 */
package com.IXTENO.goods.fetch;

import android.content.Context;

import com.IXTENO.catalog.Product;
import com.IXTENO.ui.BbmWebView;

public class AttributionFetcher {
    static AttributionTask pendingTask = null;

    public static void fetchAttribution(Context context, Product request) {
        String agent = BbmWebView.getUserAgent(context);
        pendingTask = new AttributionTask(context, request, agent);
        pendingTask.execute();
    }
}
