/*
 * Describes one authorization request: the URI path to append, the POST body parameters, and how
 * to handle the server's success or failure.
 */
package com.garrobex.ids;

import android.net.Uri;

import java.util.Map;

interface IDS$AzRequestHelper {

    Uri.Builder buildUri(Uri.Builder builder);

    PostBody addParams(PostBody body);

    void success(String response, Map<String, String> params);

    void failure(int requestId, int result, String info, int serverError);
}
