package com.IXTENO.util;

import java.util.List;
import java.util.Map;

/**
 * Returns the result for the request
 */
final class FetchResult {

    // The byte array that was retrieved or null if an error occurred.
    public byte[] data;
    /**
     * Response header fields. Null on error or when the request was dropped.
     */
    public Map<String, List<String>> headers;
    public Exception error;
}
