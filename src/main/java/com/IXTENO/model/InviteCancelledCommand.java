/*
 * Builds an inviteCancelled message carrying the invite id.
 */
package com.IXTENO.model;

public final class InviteCancelledCommand extends Command {
    InviteCancelledCommand(String id) {
        super("inviteCancelled");
        put("id", id);
    }
}
