package com.IXTENO.goods.fetch;

import com.IXTENO.BbmLog;
import com.IXTENO.catalog.Product;
import com.IXTENO.util.ResponseCallback;
import com.IXTENO.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a pack response into a Product or an error code for the PackCallback; with a null listener
 * the result is dropped.
 */
final class PackResponseHandler implements ResponseCallback {

    final PackCallback listener;

    PackResponseHandler(PackCallback callback) {
        listener = callback;
    }

    @Override
    public final void onSuccess(byte[] response, Map<String, List<String>> headers) {
        // 0 marks a missing body or any failure other than FileNotFoundException; 1 marks a body
        // that gave no Product, or a FileNotFoundException.
        if (response == null) {
            if (listener != null) {
                listener.onError(0);
            }
            return;
        }

        String jsonString = StreamUtils.readString(new ByteArrayInputStream(response));

        Product apiPack = null;
        // apiPack stays null when readString returns null or the JSON does not parse, and both
        // cases end in onError(1).
        if (jsonString != null) {
            try {
                JSONObject json = new JSONObject(jsonString);
                apiPack = (new Product()).populate(json);
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
        if (apiPack == null) {
            if (listener != null) {
                listener.onError(1);
            }
        } else {
            if (listener != null) {
                listener.onSuccess(apiPack);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        if (listener != null) {
        	if ((e instanceof FileNotFoundException)) {
        		listener.onError(1);
        	}
        	else {
        		listener.onError(0);
        	}
        }
    }
}
