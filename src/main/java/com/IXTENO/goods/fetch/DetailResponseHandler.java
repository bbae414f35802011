/*
 * Turns a sticker pack detail response into a StickerPack2 for a GoodsListener, or into an error
 * code. Code 0 means no response, or a transport error other than FileNotFoundException; code 1
 * means an unreadable or unparseable body, or a FileNotFoundException. With checkUpdate set, a
 * pack that qualifies for replacement is not delivered. Instead, its replacement id is fetched
 * through StickerPackDetailFetcher with checkUpdate false, so at most one replacement hop happens.
 */
package com.IXTENO.goods.fetch;

import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.catalog.StickerPack2;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.ResponseCallback;
import com.IXTENO.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DetailResponseHandler implements ResponseCallback {

    final GoodsListener callback;
    final boolean checkUpdate;
    final CachedUrlLoader http;

    DetailResponseHandler(GoodsListener callback, boolean checkUpdate, CachedUrlLoader http) {
        this.callback = callback;
        this.checkUpdate = checkUpdate;
        this.http = http;
    }

    @Override
    public final void onSuccess(byte[] response,Map<String, List<String>> headers) {
    	if (response == null) {
    		if (callback != null) {
    			callback.onErrorCode(0);
    		}
    		return;
    	}

    	String jsonString = StreamUtils.readString(new ByteArrayInputStream(response));

    	StickerPack2 sticket = null;
    	if (jsonString != null) {
    		try {
    			JSONObject json = new JSONObject(jsonString);
    			sticket = (new StickerPack2()).parseStickerPack(json);
    		} catch (JSONException e) {
    			BbmLog.logError(e);
    		}
    	}
    	if (sticket == null) {
    		if (callback != null) {
    			callback.onErrorCode(1);
    		}
    	}
    	else {
    	    if (callback != null) {
                // a pack with no or a matching license type is replaced by its replacement pack
                if ((!TextUtils.isEmpty(sticket.licenseType) && sticket.licenseType.hashCode() != 1111690191)
                        || !checkUpdate || TextUtils.isEmpty(sticket.replacementId)) {
                    callback.onGoodsLoaded(sticket);
                }
                else {
                    // Reached only with checkUpdate true, a non-empty replacementId, and a
                    // licenseType that is empty or whose hashCode equals the fixed value; e.g.
                    // licenseType "" with replacementId "42" fetches pack 42 here.
                    StickerPackDetailFetcher.fetchDetails(http, sticket.replacementId, false, callback);
                }
    	    }
    	}
    }

    @Override
    public final void onError(Exception e) {
        if (callback != null) {
        	if ((e instanceof FileNotFoundException)) {
        		callback.onErrorCode(1);
        	}
        	else {
        		callback.onErrorCode(0);
        	}
        }
    }
}
