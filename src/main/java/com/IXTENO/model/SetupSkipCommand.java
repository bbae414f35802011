/*
 * Builds a setupSkip message with an empty payload.
 */
package com.IXTENO.model;

public final class SetupSkipCommand extends Command {
    public SetupSkipCommand() {
        super("setupSkip");
    }
}
