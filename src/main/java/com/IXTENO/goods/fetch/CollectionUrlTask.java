/*
 * First half of a collection fetch, run off the main thread. It builds the URL from
 * GoodsUrls.getBaseUrl(1), a collectionId query parameter and the common device parameters, and
 * yields null when the result is not a valid URL.
 */
package com.IXTENO.goods.fetch;

import android.net.Uri;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.payment.goods.GoodsUrls;

import java.net.MalformedURLException;
import java.net.URL;

class CollectionUrlTask extends AsyncTask {

    CollectionUrlTask() {
        super();
    }

    private static URL buildCollectionUrl(String... collectionType) {
        URL url;
        Uri.Builder uriBuilder = Uri.parse(GoodsUrls.getBaseUrl(1)).buildUpon();
        uriBuilder.appendQueryParameter("collectionId", collectionType[0]);
        FetchBase.appendDeviceParams(uriBuilder);
        try {
            url = new URL(uriBuilder.build().toString());
        } catch (MalformedURLException e) {
            BbmLog.logError(e);
            url = null;
        }
        return url;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because fetchCollection passes a String[], which becomes the varargs
        // array itself.
        return buildCollectionUrl((String[]) params);
    }
}
