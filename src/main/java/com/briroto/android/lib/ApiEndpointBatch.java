package com.briroto.android.lib;

import com.briroto.android.hal.GVector;

/**
 * Endpoints sent one after another by one job: the first is sent, its answer applied, and it
 * leaves the batch, until none is left.
 */
class ApiEndpointBatch
{
    public ApiEndpointBatch(GBrirotoPrivate briroto, BatchListener listener, GVector<GApiEndpoint> endpoints)
    {
        _briroto = briroto;
        _listener = listener;
        _endpoints = endpoints;
    }

    /**
     * The endpoints not sent yet, the next one first.
     */
    public GVector<GApiEndpoint> endpoints()
    {
        return _endpoints;
    }

    public GApiEndpoint firstEndpoint()
    {
        return _endpoints.elementAt(0);
    }

    /**
     * The first endpoint's answer was read: it is applied and leaves the batch.
     * @param url The address the endpoint was sent to.
     * @return True while endpoints remain to be sent; once the last is done the listener hears
     *         onBatchSent.
     */
    public boolean needsResend(String url)
    {
        GApiEndpoint endpoint = _endpoints.elementAt(0);
        _endpoints.removeElementAt(0);
        if (!endpoint.process())
        {
            Debug.log(4, "[ApiEndpointBatch] not done by the server: " + url);
        }
        if (_endpoints.size() > 0)
        {
            return true;
        }
        release(false);
        return false;
    }

    /**
     * Ends the batch: the listener hears onBatchAborted (aborted) or onBatchSent.
     */
    public void release(boolean aborted)
    {
        if (aborted)
        {
            _listener.onBatchAborted(this);
        }
        else
        {
            _listener.onBatchSent(this);
        }
    }

    private final GBrirotoPrivate _briroto;
    private final BatchListener _listener;
    private final GVector<GApiEndpoint> _endpoints;
}
