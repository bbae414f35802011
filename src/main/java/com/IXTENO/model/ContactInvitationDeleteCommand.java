package com.IXTENO.model;

/**
 * Sends the id with two flags, ignore and sendResponse; both flags are always written, even when
 * false.
 */
public final class ContactInvitationDeleteCommand extends Command {
    ContactInvitationDeleteCommand(String str, boolean z, boolean z2) {
        super("contactInvitationDelete");
        put("id", str);
        put("ignore", Boolean.valueOf(z));
        put("sendResponse", Boolean.valueOf(z2));
    }
}
