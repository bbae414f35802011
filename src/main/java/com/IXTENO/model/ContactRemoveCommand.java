/*
 * Builds a contactRemove message, storing the pin under the key uri.
 */
package com.IXTENO.model;

public final class ContactRemoveCommand extends Command {
    ContactRemoveCommand(String pin) {
        super("contactRemove");
        put("uri", pin);
    }

    /**
     * Optional ignore flag; returns this so calls chain.
     */
    public final ContactRemoveCommand withIgnore(boolean ignore) {
        put("ignore", ignore);
        return this;
    }
}
