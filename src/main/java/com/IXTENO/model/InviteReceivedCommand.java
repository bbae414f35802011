package com.IXTENO.model;

/**
 * autoAccept is always sent as a boolean; cookie is added only through withCookie, which returns
 * this for chaining.
 */
public final class InviteReceivedCommand extends Command {
    InviteReceivedCommand(boolean z, String str, InviteReceivedType inviteReceivedType) {
        super("inviteReceived");
        put("autoAccept", Boolean.valueOf(z));
        put("invite", str);
        put("type", inviteReceivedType.toString());
    }

    public final InviteReceivedCommand withCookie(String str) {
        put("cookie", str);
        return this;
    }
}
