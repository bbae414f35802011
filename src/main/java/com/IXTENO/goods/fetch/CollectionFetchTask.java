/*
 * Second half of a collection fetch. After CollectionUrlTask builds the URL on a worker thread,
 * onPostExecute reports an empty list if no URL was built. Otherwise it hands the URL to
 * CachedUrlLoader with a CollectionResponseHandler that delivers the parsed goods.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.util.CachedUrlLoader;

import java.net.URL;
import java.util.ArrayList;

final class CollectionFetchTask extends CollectionUrlTask {

    final CollectionCallback listener;
    final CachedUrlLoader http;

    CollectionFetchTask(CachedUrlLoader http, CollectionCallback callback) {
        super();
        this.http = http;
        listener = callback;
    }

    @Override
    protected final void onPostExecute(Object _src) {
        URL url = (URL) _src;

        if (url == null) {
            if (listener != null) {
                listener.onCollectionLoaded(new ArrayList<VirtualGood>());
            }
            return;
        }

        http.loadBytes(url, new CollectionResponseHandler(listener));
    }
}
