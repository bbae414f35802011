package com.garrobex.ids;

import android.net.Uri;

import java.util.Map;

/**
 * One authorization request of IDS.doAzRequest: its endpoint, its form parameters, and what to do
 * with the answer.
 */
interface AzRequestHelper {
    Uri.Builder buildUri(Uri.Builder builder);

    void addParams(PostBody body);

    void success(String response, Map<String, String> params);

    void failure(int requestId, int result, String info, int serverError);
}
