package com.briroto.android.hal;

import android.content.Context;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.lib.Primitive;
import com.briroto.android.lib.json.JsonSerializer;

import java.security.SecureRandom;

/**
 * The body of an account request to other apps: {"app_id", "package" (where to answer), "uri",
 * "token"}. The answer carries the same token with "username" and "password".
 */
class AuthRequestBuilder
{
    /**
     * A random token that ties the answer to the request.
     */
    static String generateToken()
    {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder token = new StringBuilder(32);
        for (byte b : bytes)
        {
            token.append(String.format("%02x", b & 0xff));
        }
        return token.toString();
    }

    static String buildRequest(Context context, String appId, String requestedUri, String token)
    {
        GPrimitive body = new Primitive(2);
        body.put(Helpers.staticString("app_id"), Helpers.safeStr(appId));
        body.put(Helpers.staticString("package"), context.getPackageName());
        body.put(Helpers.staticString("uri"), Helpers.safeStr(requestedUri));
        body.put(Helpers.staticString("token"), token);
        return JsonSerializer.toString(body);
    }
}
