package com.briroto.android.hal;

/**
 * One HTTP request and its response. Methods are 1 (GET) and 2 (POST).
 */
public interface GHttpConnection
{
    void setUrl(String url);

    void setRequestMethod(int method);

    void setRequestHeader(String name, String value);

    void setRequestData(String data);

    void setRequestData(byte[] data, int length);

    void setConnectTimeout(int millis);

    void setReadTimeout(int millis);

    /**
     * Sends the request and reads the response; throws when the connection fails.
     */
    void establish() throws Exception;

    /**
     * The HTTP status, or 0 when there was no response.
     */
    int getResponseCode();

    String getResponseHeader(String name);

    int getResponseDataLength();

    byte[] getResponseData();

    String getResponseDataString();

    /**
     * Drops the connection; a request in progress fails.
     */
    void close();
}
