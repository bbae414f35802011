/*
 * Builds a generatePartnerToken message for an app id; only this package can construct it.
 */
package com.IXTENO.model;

public final class GeneratePartnerTokenCommand extends Command {
    GeneratePartnerTokenCommand(String appId) {
        super("generatePartnerToken");
        put("appId", appId);
    }

    /**
     * Adds an optional cookie and returns this so calls chain.
     */
    public final GeneratePartnerTokenCommand withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
