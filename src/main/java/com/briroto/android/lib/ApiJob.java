package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonParser;

/**
 * Base of the API endpoints: the answer is read by _handler, a GET or POST chosen by the data,
 * no user agent, and up to MAX_FAILURES failed attempts.
 */
abstract class ApiJob implements GApiEndpoint
{
    /**
     * Failed attempts after which an endpoint is given up.
     */
    public static final int MAX_FAILURES = 5;

    /**
     * The endpoint's full address: the scheme, the API's base address (ending with a slash) and
     * the endpoint's path and query.
     */
    public static String buildUrl(boolean sslEnabled, String baseUrl, GApiEndpoint endpoint)
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append(sslEnabled ? StaticConfig.HTTPS() : StaticConfig.HTTP()).append(baseUrl);
        endpoint.url(sb);
        return sb.toString();
    }

    @Override
    public int methodType()
    {
        return 0;
    }

    @Override
    public String post()
    {
        return null;
    }

    @Override
    public boolean userAgent()
    {
        return false;
    }

    /**
     * The handler reads the answer off the parser's stack.
     */
    @Override
    public GJsonHandler getHandler(GJsonParser parser)
    {
        _handler.handlerStack = parser;
        return _handler;
    }

    @Override
    public int shouldAdd(GApiEndpoint endpoint)
    {
        return 0;
    }

    @Override
    public boolean shouldRetry(boolean interrupted, int failures)
    {
        return failures < MAX_FAILURES;
    }

    @Override
    public void cancel()
    {
    }

    protected ResponseHandler _handler;
}
