/*
 * Builds an inviteSent message carrying the invite id.
 */
package com.IXTENO.model;

public final class InviteSentCommand extends Command {
    InviteSentCommand(String id) {
        super("inviteSent");
        put("id", id);
    }
}
