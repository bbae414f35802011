/*
 * Builds a pack detail URL from GoodsUrls.getUrlWithTrailingSlash(0), the pack id as a path
 * segment and the device parameters, then loads it with a DetailResponseHandler. trialOffers
 * becomes that handler's checkUpdate flag, so true allows one replacement fetch. A malformed URL
 * reports code 1 to the listener.
 */
package com.IXTENO.goods.fetch;

import android.net.Uri;

import com.IXTENO.BbmLog;
import com.IXTENO.payment.goods.GoodsUrls;
import com.IXTENO.util.CachedUrlLoader;

import java.net.MalformedURLException;
import java.net.URL;

public class StickerPackDetailFetcher extends FetchBase {

	private static final String TAG = StickerPackDetailFetcher.class.getSimpleName();

	public static void fetchDetails(CachedUrlLoader http, String packDetailProductId,
	        boolean trialOffers, final GoodsListener callback) {
	    URL url;
	    try {
            Uri.Builder packUri = Uri.parse(GoodsUrls.getUrlWithTrailingSlash(0)).buildUpon();
            packUri.appendPath(packDetailProductId);
            appendDeviceParams(packUri);
		    url = new URL(packUri.build().toString());
		} catch (MalformedURLException e1) {
			BbmLog.logError(e1);
			if (callback != null) {
				callback.onErrorCode(1);
			}
			return;
		}

		http.loadBytes(url, new DetailResponseHandler(callback, trialOffers, http));
	}
}
