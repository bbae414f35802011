/*
 * Builds a checkPartnerToken command from an app id and a token. An optional cookie can be chained
 * on through withCookie.
 */
package com.IXTENO.model;

public final class CheckPartnerTokenRequest extends Command {
    public CheckPartnerTokenRequest(String appId, String token) {
        super("checkPartnerToken");
        put("appId", appId);
        put("token", token);
    }

    public final CheckPartnerTokenRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
