/*
 * Exchanges the stored refresh token at the refreshToken endpoint. On success it splits the
 * returned token:secret pair and stores it with the raw response as session state. On failure it
 * only logs and calls no callback.
 */
package com.garrobex.ids;

import android.net.Uri;

import java.util.Map;

final class IDS$RefreshTokenRequest implements IDS$AzRequestHelper
{

    @Override
    public final Uri.Builder buildUri(final Uri.Builder builder)
    {
        return builder.appendPath("refreshToken");
    }

    @Override
    public final PostBody addParams(final PostBody postBody)
    {
        return postBody.add("grant_type", "refresh_token").add("refresh_token", IDS.getStorage().getReqToken());
    }

    @Override
    public final void success(final String response, final Map<String, String> params)
    {
        // The limit of 2 keeps any later ':' inside the secret, and a value without ':' makes
        // refreshParts[1] throw.
        final String[] refreshParts = IDS.urlDecode(params.get("refresh_token")).split(":", 2);
        final String refreshToken = refreshParts[0];
        final String refreshSecret = refreshParts[1];
        IDS.getStorage().storeSessionState(response, refreshToken, refreshSecret);
    }

    @Override
    public final void failure(final int requestId, final int result, final String info, final int serverError)
    {
        Ln.w("do_refresh_token request_id=%d failed, result=%d info=%s", new Object[] {requestId, result, info});
    }
}
