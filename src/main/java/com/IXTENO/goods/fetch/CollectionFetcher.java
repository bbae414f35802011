/*
 * Entry point for loading one collection by id: it starts a CollectionFetchTask, and TAG prefixes
 * the parse-error log in CollectionResponseHandler.
 */
package com.IXTENO.goods.fetch;

import com.IXTENO.util.CachedUrlLoader;

public class CollectionFetcher extends FetchBase {

    static final String TAG = CollectionFetcher.class.getSimpleName();

    public static void fetchCollection(String id, CachedUrlLoader http,
            final CollectionCallback callback) {
        new CollectionFetchTask(http, callback).execute(new String[]{id});
    }
}
