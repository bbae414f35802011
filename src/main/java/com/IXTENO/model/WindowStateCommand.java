/*
 * Builds a windowState message holding the state's wire string.
 */
package com.IXTENO.model;

public final class WindowStateCommand extends Command {
    WindowStateCommand(WindowState windowState) {
        super("windowState");
        put("state", windowState.toString());
    }
}
