package com.IXTENO.model;

/**
 * Starts with no fields; only values set through the with* methods are sent.
 */
public final class ProfileChangeCommand extends Command {
    public ProfileChangeCommand() {
        super("profileChange");
    }

    public final ProfileChangeCommand withDateOfBirth(long j) {
        // The long is sent as a decimal string.
        put("dateOfBirth", Long.toString(j));
        return this;
    }

    public final ProfileChangeCommand withLocation(String str) {
        put("location", str);
        return this;
    }
}
