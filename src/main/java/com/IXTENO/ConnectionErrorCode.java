package com.IXTENO;

public enum ConnectionErrorCode {
    /** No error. */
    NoError,

    /** Network error occurred whilst connecting */
    NetworkConnectionError,

    /**
     * An error occurred we cannot account for
     */
    Unspecified;

    /**
     * Only 0 and 50012 are mapped. Every other code, including negatives, becomes Unspecified.
     */
    public static ConnectionErrorCode fromCode(final int connErrorCode) {
        switch (connErrorCode) {
        case 0:
            return NoError;
        case 50012:
            return NetworkConnectionError;
        default:
            return Unspecified;
        }
    }
}
