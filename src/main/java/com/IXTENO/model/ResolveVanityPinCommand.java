/*
 * Builds a resolveVanityPin message carrying the vanity pin.
 */
package com.IXTENO.model;

public final class ResolveVanityPinCommand extends Command {
    ResolveVanityPinCommand(String vanityPin) {
        super("resolveVanityPin");
        put("vanityPin", vanityPin);
    }
}
