package com.IXTENO;

/**
 * Application global static config variables.
 *
 */
public final class AppConfig {

    /** The build environment for which the client build was compiled. */
    public static String buildEnvironment = "production";
    /** The server environment for which we should build. */
    public static String serverEnvironment = "production";

    /**
     * These fields are not final, so a change made anywhere at runtime applies to every later
     * reader in the process.
     */
    public static boolean crashReportingEnabled = true;

    public static boolean updateCheckEnabled = true;

    public static String downloadUrl = "https://meetings.messenger.example/download";

    /** The id the app names itself with to the contact enhancement service. */
    public static final String CLIENT_ID = "com.IXTENO";

}
