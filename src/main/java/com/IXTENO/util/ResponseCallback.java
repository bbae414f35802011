package com.IXTENO.util;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {

    /**
     * Returns the contents of the URL if success.
     */
    void onSuccess(byte[] result, final Map<String, List<String>> headers);

    void onError(Exception e);

}
