/*
 * Builds a reportLocation message; accuracy and coordinates arrive already as strings, the fix
 * time as a long.
 */
package com.IXTENO.model;

public final class ReportLocationCommand extends Command {
    public ReportLocationCommand(String accuracy, String latitude, String longitude, long timeOfFix) {
        super("reportLocation");
        put("accuracy", accuracy);
        put("latitude", latitude);
        put("longitude", longitude);
        // timeOfFix goes out as a decimal string, not a number.
        put("timeOfFix", Long.toString(timeOfFix));
    }

    /**
     * Optional fix mode; FixMode.Unspecified stores an empty string.
     */
    public final ReportLocationCommand withFixMode(FixMode fixMode) {
        put("fixMode", fixMode.toString());
        return this;
    }
}
