/*
 * Performs one blocking HTTP request over HttpURLConnection. The setters only record the URL,
 * method, headers, body and timeouts, and establish() applies them in that order, sends the body,
 * then reads the status and the response into memory. The response getters read fields that
 * establish() filled, and getResponseHeader and close() reach the connection establish() kept.
 * Before establish() has run they give 0 or null, or do nothing.
 */
package com.briroto.android.hal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * GHttpConnection over HttpURLConnection. The whole response body is read in establish().
 */
class HttpConnection implements GHttpConnection
{
    @Override
    public void setUrl(String url)
    {
        _url = url;
    }

    @Override
    public void setRequestMethod(int method)
    {
        // Only 2 selects POST in establish(); the default 1 and any other value send GET.
        _method = method;
    }

    @Override
    public void setRequestHeader(String name, String value)
    {
        // Hashtable rejects a null name or value with NullPointerException, and setting a name
        // again replaces its earlier value.
        _headers.put(name, value);
    }

    @Override
    public void setRequestData(String data)
    {
        try
        {
            // The text is sent as its UTF-8 bytes; a null string clears any earlier body.
            _data = (null == data) ? null : data.getBytes("UTF-8");
        }
        catch (Exception e)
        {
            _data = null;
        }
    }

    @Override
    public void setRequestData(byte[] data, int length)
    {
        if (null == data)
        {
            _data = null;
        }
        else
        {
            // Copies the first length bytes, so later changes to the caller's array don't reach
            // the request; length must lie between 0 and data.length, or arraycopy throws.
            _data = new byte[length];
            System.arraycopy(data, 0, _data, 0, length);
        }
    }

    @Override
    public void setConnectTimeout(int millis)
    {
        _connectTimeout = millis;
    }

    @Override
    public void setReadTimeout(int millis)
    {
        _readTimeout = millis;
    }

    @Override
    public void establish() throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection)new URL(_url).openConnection();
        // Stored before any step that can throw, so close() and getResponseHeader still reach the
        // connection when establish() fails partway.
        _connection = connection;
        connection.setConnectTimeout(_connectTimeout);
        connection.setReadTimeout(_readTimeout);
        connection.setRequestMethod(2 == _method ? "POST" : "GET");
        for (Enumeration<String> names = _headers.keys(); names.hasMoreElements(); )
        {
            String name = names.nextElement();
            connection.setRequestProperty(name, _headers.get(name));
        }
        // A body is written only for POST; data set for a GET request is ignored.
        if (2 == _method && null != _data)
        {
            // Must be set before getOutputStream, which otherwise refuses to open the request
            // body.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(_data);
            out.close();
        }
        // Sends the request if it has not gone yet and blocks until the status line arrives or the
        // read timeout expires.
        _responseCode = connection.getResponseCode();
        // For 400 and above getInputStream would throw, so the body comes from the error stream.
        // That stream can be null when there is no body, and the response is then an empty array.
        InputStream in = (_responseCode >= 400) ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (null != in)
        {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int read; (read = in.read(buffer)) > 0; )
            {
                body.write(buffer, 0, read);
            }
            in.close();
        }
        _response = body.toByteArray();
    }

    @Override
    public int getResponseCode()
    {
        return _responseCode;
    }

    @Override
    public String getResponseHeader(String name)
    {
        HttpURLConnection connection = _connection;
        return (null == connection) ? null : connection.getHeaderField(name);
    }

    @Override
    public int getResponseDataLength()
    {
        return (null == _response) ? 0 : _response.length;
    }

    @Override
    public byte[] getResponseData()
    {
        return _response;
    }

    @Override
    public String getResponseDataString()
    {
        try
        {
            return (null == _response) ? null : new String(_response, "UTF-8");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public void close()
    {
        HttpURLConnection connection = _connection;
        if (null != connection)
        {
            connection.disconnect();
        }
    }

    private String _url;
    private int _method = 1;
    private final Hashtable<String, String> _headers = new Hashtable<String, String>();
    private byte[] _data;
    /**
     * Milliseconds; 0 means HttpURLConnection waits without limit.
     */
    private int _connectTimeout = 30000;
    private int _readTimeout = 30000;
    /**
     * volatile, so a thread calling close() or getResponseHeader sees the connection stored by the
     * thread running establish().
     */
    private volatile HttpURLConnection _connection;
    private int _responseCode;
    private byte[] _response;
}
