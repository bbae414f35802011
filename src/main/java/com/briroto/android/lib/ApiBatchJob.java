package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonParser;
import com.briroto.android.lib.json.JsonParser;

/**
 * HTTP job for one ApiEndpointBatch. Only the first endpoint is sent per run and only its response
 * is parsed. The rest of the batch is handled by requeueing the same job.
 */
class ApiBatchJob extends HttpJob
{
    ////////////////////////////////////////////////////////////////////////
    public ApiBatchJob(GBrirotoPrivate briroto, ApiEndpointBatch batch)
    ////////////////////////////////////////////////////////////////////////
    {
        // We assume that even though server responded with an error, the body
        // of the response could provide useful information
        _readResponseForFailedCall = true;

        // Store briroto object
        _briroto = briroto;
        m_batch = batch;
        // Server settings are read once here and reused for every run of this job, resends
        // included.
        m_networkManager = (GNetworkManagerPrivate)_briroto.getNetworkManager();

        // Gather information needed to setup http request
        GServerPost serverPost = _briroto.getServerPost();
        m_sslEnabled = serverPost.isSslEnabled();
        m_userAgent = serverPost.getUserAgent();
        m_baseUrl = serverPost.getBaseUrl();
        m_accessToken = serverPost.getAccessToken();
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onPreProcess()
    ////////////////////////////////////////////////////////////////////////
    {
        if(0 == m_batch.endpoints().size())
        {
            // Nothing to send -- this batch has yet to be updated with any work
            abort();
        }
        else
        {
            // Batch currently only deals with the first endpoint
            GApiEndpoint endpoint = m_batch.firstEndpoint();

            // Construct a URL
            m_url = ApiJob.buildUrl(m_sslEnabled, m_baseUrl, endpoint);
            _httpConnection.setUrl(m_url);

            // Append user agent if the endpoint is designed to use it
            if(endpoint.userAgent())
            {
                _httpConnection.setRequestHeader(Helpers.staticString("X-BrirotoAgent"), m_userAgent);
            }

            // Ask the endpoint for request data and set collected info on _httpConnection
            String data = endpoint.post();
            // The method depends on both the endpoint's method type and the post data. Only
            // request type 2 gets the JSON Content-Type header.
            int requestType = pickMethod(endpoint.methodType(), data);
            if(2 == requestType)
            {
                _httpConnection.setRequestHeader(Helpers.staticString("Content-Type"), Helpers.staticString("application/json"));
            }
            _httpConnection.setRequestMethod(requestType);
            // The authorization header uses the token captured in the constructor, not the current
            // one.
            setAuthorization(m_accessToken);
            _httpConnection.setRequestData(data);
            Debug.dumpPackets(data);
        }
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onProcessResponse()
    ////////////////////////////////////////////////////////////////////////
    {
        // Failed calls keep a readable body, but it is not parsed here.
        if(isSucceeded())
        {
            String data = _httpConnection.getResponseDataString();
            Debug.dumpPackets(data);

            // For now, we're only reading responses for the first endpoint in a batch
            GApiEndpoint endpoint = m_batch.endpoints().elementAt(0);
            GJsonParser jsonParser = new JsonParser();
            // The endpoint's handler must be pushed before parse() so it receives the parse
            // events. clearStack() drops it afterwards, even when parsing failed.
            jsonParser.pushHandler(endpoint.getHandler(jsonParser));
            if(jsonParser.parse(data))
            {
                // Parsed without any errors
                _success = true;
            }
            else
            {
                // Mark failed due to parsing error
                _success = false;
                Debug.log(5, "http:batch: failed with parsing error");
            }
            jsonParser.clearStack();
        }
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onComplete()
    ////////////////////////////////////////////////////////////////////////
    {
        super.onComplete();

        // Once the engine has stopped, the result is neither reported nor acted on.
        if(_briroto.isStarted())
        {
            boolean succeeded = isSucceeded();
            // The network manager learns the outcome before any failure handling or requeue.
            m_networkManager.requestCompleted(succeeded);
            if(!succeeded)
            {
                // The request failed or its response could not be parsed
                handleFailure(false);
            }
            else if(m_batch.needsResend(m_url))
            {
                // The batch still has work to send, so enqueue the job again
                // right away.
                _briroto.getJobQueue().addJob(Helpers.wrapThis(this), true);
            }
        }
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onRetry()
    ////////////////////////////////////////////////////////////////////////
    {
        super.onRetry();

        // Retries pass true and completed failures pass false, so the endpoint can treat
        // interruptions differently.
        handleFailure(true);
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onAbort()
    ////////////////////////////////////////////////////////////////////////
    {
        super.onAbort();

        if(_briroto.isStarted())
        {
            // Just release the endpoints from the batch
            m_batch.release(true);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private void handleFailure(boolean interrupted)
    ////////////////////////////////////////////////////////////////////////
    {
        // Only handle the failure for the first endpoint
        GApiEndpoint endpoint = m_batch.endpoints().elementAt(0);

        // If the endpoint shouldn't be retried then remove it immediately
        // Otherwise, leave it attached to the job to be retried on future job processing
        if(!endpoint.shouldRetry(interrupted, _failures))
        {
            endpoint.cancel();
            m_batch.endpoints().removeElementAt(0);
        }

        // Abort only when no endpoint remains. Otherwise the job stays alive for a later retry.
        if(0 == m_batch.endpoints().size())
        {
            // No more work so abort the job
            abort();
        }
    }

    protected ApiEndpointBatch m_batch;
    protected String m_baseUrl;

    private GBrirotoPrivate _briroto;
    private GNetworkManagerPrivate m_networkManager;
    private String m_url;
    private String m_accessToken;
    private boolean m_sslEnabled;
    private String m_userAgent;
}
