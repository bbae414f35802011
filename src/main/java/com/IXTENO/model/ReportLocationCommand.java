package com.IXTENO.model;

public final class ReportLocationCommand extends Command {
    /**
     * accuracy, latitude and longitude are sent as strings, and timeOfFix becomes a decimal
     * string; fixMode is optional.
     */
    public ReportLocationCommand(String str, String str2, String str3, long j) {
        super("reportLocation");
        put("accuracy", str);
        put("latitude", str2);
        put("longitude", str3);
        put("timeOfFix", Long.toString(j));
    }

    public final ReportLocationCommand withFixMode(FixMode fixMode) {
        put("fixMode", fixMode.toString());
        return this;
    }
}
