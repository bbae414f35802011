/*
 * Builds a profileChange message that starts empty; each with method adds one field and returns
 * this.
 */
package com.IXTENO.model;

public final class ProfileChangeCommand extends Command {
    public ProfileChangeCommand() {
        super("profileChange");
    }

    public final ProfileChangeCommand withDateOfBirth(long dateOfBirth) {
        // The date of birth goes out as a decimal string of the long, not as a number.
        put("dateOfBirth", Long.toString(dateOfBirth));
        return this;
    }

    public final ProfileChangeCommand withLocation(String location) {
        put("location", location);
        return this;
    }
}
