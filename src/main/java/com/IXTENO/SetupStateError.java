package com.IXTENO;

import com.google.common.base.Preconditions;

import java.util.Locale;

public enum SetupStateError {
    /** No error. */
    NoError,

    /** Service is disabled. */
    Disabled,

    /** Invalid Setup State. */
    InvalidSetupState,

    /** Application restart required. */
    RestartRequired,

    /** Permanent Server Error */
    PermanentServerError,

    /** No device-specific data present. */
    NoBlackBerryData,

    /** Verify device time. */
    VerifyDeviceTime,

    /** Temporary server error. */
    TemporaryServerError,

    /** Email address not valid. */
    EmailNotValid,

    /** Upgrade required. */
    UpgradeRequired,

    /** An error occurred we cannot account for. */
    UnknownError,

    /** Attempting reconnect. */
    AttemptingReconnect,

    /** File not valid. */
    FileNotValid;

    /**
     * Converts a String to a SetupStateError, falling back to a case-insensitive match of the trimmed name.
     *
     * @param in
     *            String representation of the error code Enum.
     * @return SetupStateError enum representation of the String code. Will return {@code UnknownError} on failure.
     */
    public static SetupStateError fromString(final String in) {
        // Returned for null input and for input that matches no name.
        SetupStateError out = UnknownError;

        try {
            // The exact, case-sensitive name is tried first.
            out = Enum.valueOf(SetupStateError.class, in);
        } catch (final NullPointerException e) {
            BbmLog.logWarningMessage("Argumentment null SetupStateError stringToEnum");
        } catch (final IllegalArgumentException e) {
            BbmLog.logInfoMessage("IllegalArgumentException with Enum.valueOf for SetupStateError stringToEnum");
            Preconditions.checkNotNull(in);
            // Locale.US keeps lowercasing independent of the device locale. " noerror " becomes
            // "noerror" and matches NoError.
            final String inTrimmed = in.trim().toLowerCase(Locale.US);
            for (final SetupStateError errorCode : SetupStateError.values()) {
                // The names differ by more than case, so at most one constant can match.
                if (errorCode.name().toLowerCase(Locale.US).equals(inTrimmed)) {
                    return errorCode;
                }
            }
            BbmLog.logWarningMessage("No matching SetupStateError enum for arguement %s", inTrimmed);
        }

        return out;
    }
}
