/*
 * Fetches named user properties from the userInfo endpoint, sending the stored request token and
 * the names joined into claims. On success it reads an optional expiry and backoff setting and
 * builds one Property per requested name, in the same order as the names. It saves them with the
 * expiry while holding the storage lock, then passes them to the callback. Failures go straight to
 * the failure callback, with the server error ignored.
 */
package com.garrobex.ids;

import android.net.Uri;

import java.util.Map;

final class IDS$GetPropertiesRequest implements IDS$AzRequestHelper
{

    final String[] names;
    final IGetPropertiesCallback propertiesCallback;
    final RequestId requestId;
    final IFailureCallback failureCallback;

    IDS$GetPropertiesRequest(final String[] names, final IGetPropertiesCallback propertiesCallback, final RequestId requestId, final IFailureCallback failureCallback)
    {
        this.names = names;
        this.propertiesCallback = propertiesCallback;
        this.requestId = requestId;
        this.failureCallback = failureCallback;
    }

    @Override
    public final Uri.Builder buildUri(final Uri.Builder builder)
    {
        return builder.appendPath("userInfo");
    }

    @Override
    public final PostBody addParams(final PostBody postBody)
    {
        // Names are joined with ';', so names {a, b} send claims=a;b. The claims branch of success
        // splits the response on the same separator.
        return postBody.add("grant_type", "id_token").add("refresh_token", IDS.getStorage().getReqToken()).add("claims", StringUtils.join(this.names, ";"));
    }

    @Override
    public final void success(final String response, final Map<String, String> params)
    {
        // The expiry stays -1 when expires_in is absent, empty or not a valid long.
        long expiry = -1L;
        final Property[] properties = new Property[this.names.length];
        final String expiresIn = params.get("expires_in");
        if (expiresIn != null && !expiresIn.isEmpty()) {
            try {
                expiry = Long.parseLong(expiresIn);
            }
            catch (NumberFormatException ex) {
                Ln.w("do_get_properties - in success call - error while parsing expiry param : %s", new Object[]{expiresIn});
            }
        }
        // A non-empty server_backoff updates the blocked-token backoff config before any property
        // is built.
        final String backoff = params.get("server_backoff");
        if (backoff != null && !backoff.isEmpty()) {
            IDS.getBlockedTokens().setBackOffConfig(backoff);
        }
        String value;
        // Properties come either as separate parameters or packed into "claims"
        if (this.names.length > 0 && params.get(this.names[0]) != null) {
            // Only the first name decides the format, so an empty names array always takes the
            // claims branch.
            for (int i = 0; i < this.names.length; ++i) {
                final String name = this.names[i];
                String base64String = params.get(name);
                // A later name missing from the response gets an empty value instead of null.
                if (base64String == null) {
                    base64String = "";
                }
                value = StringUtils.toBase64String(StringUtils.fromBase64(base64String));
                properties[i] = new Property(name, value);
                if (name.equals("urn:bbid:uid")) {
                    Ln.i("UID from server (hashed) : " + CryptoUtils.hashEcoid(value));
                }
            }
        }
        else {
            // If urlDecode returns null here, every entry of properties stays null, and that
            // all-null array is still saved and passed to the callback.
            final String formParams = IDS.urlDecode(params.get("claims"));
            if (formParams != null) {
                // The limit caps the result at names.length pieces, so the last name keeps any
                // extra text. For example, names {a, b} with "x;y;z" give a=x and b=y;z. Fewer
                // pieces than names makes split[j] throw ArrayIndexOutOfBoundsException.
                final String[] split = formParams.split(";", this.names.length);
                for (int j = 0; j < this.names.length; ++j) {
                    properties[j] = new Property(this.names[j], split[j]);
                }
            }
        }
        // Saving holds the lock on the storage object. The callback runs after the lock is
        // released.
        synchronized (IDS.getStorage()) {
            IDS.getStorage().saveProperties(properties, expiry);
        }
        this.propertiesCallback.call(this.requestId.getRequestId(), properties);
    }

    @Override
    public final void failure(final int requestId, final int result, final String info, final int serverError)
    {
        this.failureCallback.call(requestId, result, info);
    }
}
