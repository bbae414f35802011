package com.briroto.android.lib;

import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.Helpers;

/**
 * Image state goes to 1 on construction, 2 on success and 3 on final failure. Listeners are told
 * through eventsOccurred type 7.
 */
class ImageDownloadJob extends HttpJob {

    /**
     * Leaves every field unset.
     */
    public ImageDownloadJob() {
    }

    public ImageDownloadJob(GBrirotoPrivate briroto, GImagePrivate image, String url, String cookie) {
        // Save references
        _briroto = briroto;
        _image = image;
        _url = url;
        _cookie = cookie;

        // Update image state
        _image.setState(1);
    }

    @Override
    public void onPreProcess() {
        // Send an HTTP request
        ImageLoader.setupRequest(_httpConnection, _url, _cookie, _requestBody);
    }

    @Override
    public void onProcessResponse() {
        // Succeeded?
        if (isSucceeded()) {
            // Suppress JSON responses?
            if (_rejectJsonResponses) {
                // JSON response?
                String contentType = _httpConnection.getResponseHeader(Helpers.staticString("Content-Type"));

                // Exact match only, so "application/json; charset=utf-8" is not rejected.
                if (!Helpers.isEmpty(contentType) && contentType.equals("application/json")) {
                    // Discard and abort
                    Debug.dumpPackets(_httpConnection.getResponseDataString());
                    abort();
                    return;
                }
            }

            // Access data payload
            _drawable = ImageLoader.loadDrawable(_httpConnection);
        }
    }

    @Override
    public void onComplete() {
        // Process request
        super.onComplete();

        // Still running?
        if (_briroto.isStarted()) {
            // Failed?
            if (null == _drawable) {
                // More than five failures?
                if (_failures > 5) {
                    // Update state and notify listener
                    _image.setState(3);
                    _image.eventsOccurred(_briroto, 7, 1, _image);
                    abort();
                }
            } else { // Success
                // Update state and notify listener
                _image.setDrawable(_drawable);
                _image.setState(2);
                _image.eventsOccurred(_briroto, 7, 1, _image);
            }
        }
    }

    /**
     * Nothing is notified once briroto has stopped.
     */
    @Override
    public void onAbort() {
        // Process request
        super.onAbort();

        // Still running?
        if (_briroto.isStarted()) {
            // Update image status
            _image.setState(3);

            // Listener
            _image.eventsOccurred(_briroto, 7, 1, _image);
        }
    }

    /**
     * Only 200 with a non-zero length counts as success; other 2xx codes fail.
     */
    @Override
    public boolean checkResponse(int code, int length) {
        // Success?
        return (200 == code && 0 != length);
    }

    protected GBrirotoPrivate _briroto;
    protected GImagePrivate _image;
    protected GDrawablePrivate _drawable;
    protected String _url;
    protected String _requestBody;
    protected String _cookie;
    protected boolean _rejectJsonResponses = true;
}
