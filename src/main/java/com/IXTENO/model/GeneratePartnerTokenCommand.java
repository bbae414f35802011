package com.IXTENO.model;

/**
 * appId is always sent; cookie is added only when withCookie is called.
 */
public final class GeneratePartnerTokenCommand extends Command {
    GeneratePartnerTokenCommand(String str) {
        super("generatePartnerToken");
        put("appId", str);
    }

    public final GeneratePartnerTokenCommand withCookie(String str) {
        put("cookie", str);
        return this;
    }
}
