/*
 * Builds a clearMessageHistory command, which carries no fields beyond its name.
 */
package com.IXTENO.model;

public final class ClearMessageHistoryRequest extends Command {
    public ClearMessageHistoryRequest() {
        super("clearMessageHistory");
    }
}
