/*
 * Builds a setupDeviceSwitch message carrying the migration message text.
 */
package com.IXTENO.model;

public final class SetupDeviceSwitchCommand extends Command {
    public SetupDeviceSwitchCommand(String migrationMessage) {
        super("setupDeviceSwitch");
        put("migrationMessage", migrationMessage);
    }
}
