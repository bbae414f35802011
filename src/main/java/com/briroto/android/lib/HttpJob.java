package com.briroto.android.lib;

import com.briroto.android.hal.GHttpConnection;
import com.briroto.android.hal.Helpers;

/**
 * Job which processes a single HTTP request, with a platform timeout.
 */
public class HttpJob extends Job
{
    /**
     * Returned by getRetryInterval to end retrying; onComplete schedules a retry only when the
     * delay is not STOP.
     */
    public static final int STOP = -1;
    protected GHttpConnection   _httpConnection  = null;
    protected int               _responseCode    = 0;
    protected boolean           _readResponseForFailedCall = false;
    protected boolean           _abortHttp       = false;
    protected boolean           _success         = false;
    protected int               _failures        = 0;
    /**
     * Each job owns its own back-off state. It is reset on success, on abort and in reset().
     */
    protected GBackOffPolicy    _backOffPolicy   = LibFactory.createExponentialBackOff();

    /**
     * Data counts as present whenever Helpers.isEmpty reports it non-empty.
     */
    public static int pickMethod(int method, String data)
    {
        return pickMethod(method, !Helpers.isEmpty(data));
    }

    /**
     * Method 0 means "unspecified" and falls back to GET (1). A GET that carries data is upgraded
     * to POST (2), so pickMethod(0, true) returns 2. Any other non-zero method is kept as given.
     */
    public static int pickMethod(int method, boolean hasData)
    {
        // 1 is GET, 2 is POST
        int httpMethod = 1;

        // Only override the method if the caller specified one.
        if (method != 0)
        {
            httpMethod = method;
        }

        // If there's data to send, but this is a GET, change it to a POST.
        if (hasData && 1 == httpMethod)
        {
            httpMethod = 2;
        }

        return httpMethod;
    }

    /**
     * Every value except 2, including 0, maps to "GET".
     */
    public static String httpMethodEnumToString(int methodEnum)
    {
        String method = "GET";
        if (methodEnum == 2)
        {
            method = "POST";
        }
        return Helpers.staticString(method);
    }

    /**
     * Matching is case-sensitive, so "post" maps to GET (1). A null method throws
     * NullPointerException.
     */
    public static int httpMethodStringToEnum(String method)
    {
        if (method.equals("POST"))
        {
            return 2;
        }
        return 1;
    }

    /**
     * A null authCode leaves the headers untouched. Otherwise the header is sent as "Bearer "
     * followed by the code.
     */
    public static void setAuthorization(GHttpConnection httpConnection, String authCode)
    {
        if (authCode != null)
        {
            StringBuilder auth = new StringBuilder(64);
            auth.append("Bearer ");
            auth.append(authCode);
            httpConnection.setRequestHeader(Helpers.staticString("Authorization"), auth.toString());
        }
    }

    /**
     * Called before connection is established.  During this callback, you may call abort()
     * if you need to cancel processing.  Otherwise, the HTTP request will be performed.
     */
    public void onPreProcess()
    {
    }

    /**
     * Called if HTTP request was successful, or failed and the response should still be read.
     * Read the response and process it here.
     */
    public void onProcessResponse()
    {
    }

    /**
     * Returns true if the job was successful.
     * @return Successful?
     */
    public boolean isSucceeded()
    {
        return _success;
    }

    /**
     * Cancels the job and closes the http connection.
     */
    public void cancel()
    {
        _abortHttp = true;
        _success = false;
        if (null != _httpConnection)
        {
            _httpConnection.close();
        }
    }

    @Override
    public boolean useHandler()
    {
    	return true;
    }

    /**
     * Uses the connection created at the start of onProcess, so it must be called from
     * onPreProcess or later.
     */
    public void setAuthorization(String authCode)
    {
        HttpJob.setAuthorization(_httpConnection, authCode);
    }

    /**
     * Job execution.
     */
    @Override
    public void onProcess()
    {
        // Clears the previous run's result so that a retried job starts fresh.
        _abortHttp = false;
        _success = false;

        // Create new HttpConnection
        _httpConnection = LibFactory.createHttpConnection();

        // Let the job prepare the request
        onPreProcess();

        // Give process a chance to abort
        if (_abortHttp || _aborted)
        {
            return;
        }

        // Apply timeouts from the back-off policy.
        _httpConnection.setConnectTimeout(_backOffPolicy.getOsConnectTimeout());
        _httpConnection.setReadTimeout(_backOffPolicy.getOsReadTimeout());

        HttpTimeoutTask timeoutTask = null;
        // The platform timeout is armed only when a handler exists. Without one, only the OS
        // connect and read timeouts bound the request.
        if (null != _handler)
        {
            // This will make sure we never wait for more than platform timeout, no matter OS defaults
            timeoutTask = new HttpTimeoutTask(Helpers.wrapThis(this));
            _handler.postDelayed(timeoutTask, _backOffPolicy.getPlatformTimeout());
        }

        // Perform the HTTP request.
        try
        {
            _httpConnection.establish();
        }
        catch (Exception ex)
        {
            // Exceptions are logged and swallowed. The outcome is then judged by the response code
            // and data length read below.
            Helpers.ex(ex, false);
        }

        // Whatever the result, cancel timeout as either it's no longer needed or it will not do much anyway.
        if (null != timeoutTask)
        {
            // The task is both marked aborted and removed from the handler, so a late firing
            // cannot act on this run.
            timeoutTask.abort();
            _handler.cancel(timeoutTask);
        }

        // Quick abort check
        if (_abortHttp || _aborted)
        {
            return;
        }

        // Determine the result of the HTTP request.
        _responseCode = _httpConnection.getResponseCode();
        int dataLength = _httpConnection.getResponseDataLength();

        // Give process a chance to abort
        if (_abortHttp || _aborted)
        {
            return;
        }

        // Check server response
        _success = checkResponse(_responseCode, dataLength);

        // Read data only if caller wants so
        if (_success || _readResponseForFailedCall)
        {
            onProcessResponse();
        }

        // close http connection
        _httpConnection.close();
    }

    /**
     * Called on completion.  A warning will be reported and a retry scheduled if processing did not complete successfully.
     */
    @Override
    public void onComplete()
    {
        super.onComplete();

        // Report a warning the request failed
        if (_abortHttp || isSucceeded())
        {
            _failures = 0;
            _backOffPolicy.reset();
        }
        else
        {
            Helpers.log(4, Helpers.staticString("HttpJob.onComplete request failed with code:") + Helpers.toString(_responseCode));

            // Retries are scheduled only when a handler is available. Without one, a failure is
            // only logged.
            if (null != _handler)
            {
                _failures++;

                // The base version ignores the failure count and takes the policy's next delay.
                // Overrides may return STOP to give up.
                int delay = getRetryInterval(_failures);
                if (STOP != delay)
                {
                    Helpers.log(4, Helpers.staticString("HttpJob.onComplete retry scheduled after failures: ") + Helpers.toString(_failures));
                    _jobQueue.retryDelayed(Helpers.wrapThis(this), delay);
                }
            }
        }
    }

    /**
     * Called on abort.
     */
    @Override
    public void onAbort()
    {
        super.onAbort();
    }

    /**
     * Clears the failure count and back-off so the next run starts from the policy's initial
     * delay.
     */
    @Override
    public void reset()
    {
        super.reset();
        _failures = 0;
        _backOffPolicy.reset();
    }

    /**
     * After marking the job aborted, cancel also closes any open connection.
     */
    @Override
    public void abort()
    {
        super.abort();
        cancel();
    }

    /**
     * Determine if the request was successful based on its response code and data length.
     * Responses with length of 0 are treated as bad.
     * @param responseCode of the http job
     * @param responseDataLength of the http job
     * @return True if the request represented by this object was successful
     */
    public boolean checkResponse(int responseCode, int responseDataLength)
    {
        // Only a zero code or an empty body fails here. Any other code passes, so
        // checkResponse(404, 12) returns true. Subclasses can override for stricter checks.
        if (responseCode == 0 || responseDataLength == 0)
        {
            return false;
        }
        return true;
    }

    /**
     * Computes retry delay after the given number of failures
     * @param failures Number of failures
     * @return Delay in milliseconds, or STOP
     */
    public int getRetryInterval(int failures)
    {
        return _backOffPolicy.getNextBackOffMillis();
    }
}
