/*
 * Builds an inviteCreate message whose type is the enum's wire string.
 */
package com.IXTENO.model;

public final class InviteCreateCommand extends Command {
    InviteCreateCommand(InviteCreateType inviteCreateType) {
        super("inviteCreate");
        put("type", inviteCreateType.toString());
    }
}
