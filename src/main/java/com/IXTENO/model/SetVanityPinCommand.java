/*
 * Builds a setVanityPin message carrying the vanity pin.
 */
package com.IXTENO.model;

public final class SetVanityPinCommand extends Command {
    SetVanityPinCommand(String vanityPin) {
        super("setVanityPin");
        put("vanityPin", vanityPin);
    }
}
