/*
 * Loads one pack as a Product. The URL is GoodsUrls.getUrlWithTrailingSlash(1) plus the pack id as
 * a path segment and the device parameters, and the bytes go to a PackResponseHandler in Product
 * mode. A malformed URL reports reason 1 at once, as an unparseable response would.
 */
package com.IXTENO.goods.fetch;

import android.net.Uri;

import com.IXTENO.BbmLog;
import com.IXTENO.payment.goods.GoodsUrls;
import com.IXTENO.util.CachedUrlLoader;

import java.net.MalformedURLException;
import java.net.URL;

public class StickerPackFetcher extends FetchBase {

	private static final String TAG = StickerPackFetcher.class.getSimpleName();

	public static void fetchPack(CachedUrlLoader http, String packId, final PackCallback callback) {
	    URL url;
	    try {
            Uri.Builder packUri = Uri.parse(GoodsUrls.getUrlWithTrailingSlash(1)).buildUpon();
            packUri.appendPath(packId);
            appendDeviceParams(packUri);
		    url = new URL(packUri.build().toString());
		} catch (MalformedURLException e1) {
			BbmLog.logError(e1);
			callback.onError(1);
            return;
		}

		http.loadBytes(url, new PackResponseHandler(callback));
	}
}
