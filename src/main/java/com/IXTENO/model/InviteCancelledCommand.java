package com.IXTENO.model;

/**
 * Sends only the invitation id; the constructor is package-private.
 */
public final class InviteCancelledCommand extends Command {
    InviteCancelledCommand(String str) {
        super("inviteCancelled");
        put("id", str);
    }
}
