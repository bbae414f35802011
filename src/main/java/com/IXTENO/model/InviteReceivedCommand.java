/*
 * Builds an inviteReceived message with the invite text, the auto-accept flag as a JSON boolean
 * and the channel's wire string.
 */
package com.IXTENO.model;

public final class InviteReceivedCommand extends Command {
    InviteReceivedCommand(boolean autoAccept, String invite, InviteReceivedType inviteReceivedType) {
        super("inviteReceived");
        put("autoAccept", Boolean.valueOf(autoAccept));
        put("invite", invite);
        put("type", inviteReceivedType.toString());
    }

    /**
     * Adds an optional cookie; returns this for chaining.
     */
    public final InviteReceivedCommand withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
