/*
 * Builds a contactInvitationDelete message carrying the invitation id and both flags as JSON
 * booleans; only this package can construct it.
 */
package com.IXTENO.model;

public final class ContactInvitationDeleteCommand extends Command {
    ContactInvitationDeleteCommand(String id, boolean ignore, boolean sendResponse) {
        super("contactInvitationDelete");
        put("id", id);
        put("ignore", Boolean.valueOf(ignore));
        put("sendResponse", Boolean.valueOf(sendResponse));
    }
}
