package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Uploads a drawable as a JPEG avatar, then on success caches it under the returned URL and
 * updates the image. The outcome is reported to the avatar uploader.
 */
class AvatarUploadJob
    extends HttpJob
{
    public AvatarUploadJob(
        GBrirotoPrivate briroto,
        GImagePrivate image,
        GDrawablePrivate drawable,
        String codecHash
    ) {
        // Tell base class to read the response even if the call failed so
        // we have access to the error response
        _readResponseForFailedCall = true;

        // Save state
        _briroto     = briroto;
        _imageCache  = briroto.getImageCache();
        _image       = image;
        _drawable    = drawable;
        _codecHash   = codecHash;

        // Copy current configuration
        GServerPost details  = briroto.getServerPost();
        // Server settings are copied here, so later changes to the server post do not affect this
        // job.
        _sslEnabled          = details.isSslEnabled();
        _baseUrl             = details.getBaseUrl();
        _accessToken         = details.getAccessToken();

        // Set state to uploading
        image.setState(1);
    }

    @Override
    public void onPreProcess()
    {
        // Build a URL request ending in the following path:
        // users/self/upload_avatar

        StringBuilder sb = new StringBuilder(256);
        sb.append((_sslEnabled ? StaticConfig.HTTPS() : StaticConfig.HTTP()))
          .append(_baseUrl)
          .append("users/self/upload_avatar");

        boolean abort = true;

        // Uses the existing buffer, or else compresses once. The job aborts if there is still no
        // data.
        if ((null != _drawable.getBuffer()) ||
            (_drawable.compress() && (null != _drawable.getBuffer())))
        {
            // Image data is available
            abort = false;
        }

        if (!abort)
        {
            // Pass in the URL
            _httpConnection.setUrl(sb.toString());
            _httpConnection.setRequestHeader(Helpers.staticString("Content-Type"), Helpers.staticString("image/jpeg"));
            _httpConnection.setRequestMethod(2);
            setAuthorization(_accessToken);
            _httpConnection.setRequestData(_drawable.getBuffer(), _drawable.getLength());
        }
        else
        {
            // Parse the empty response which will cause an error to be set
            _abortHttp = abort;
            parseResponse(null);
        }
    }

    @Override
    public void onProcessResponse()
    {
        // If the call succeeded...
        if (isSucceeded())
        {
            // Parse the response
            GPrimitive json = JsonSerializer.toPrimitive(_httpConnection.getResponseDataString());
            parseResponse(json);

            // For "ok" to hold, the response object needs type "user" (URL under "avatar") or type
            // "avatar" (URL under "url"). Anything else is downgraded to failure.
            if (_result.equals("ok"))
            {
                GPrimitive response = json.get(Helpers.staticString("response"));
                if (null == response)
                {
                    // Response is unset
                    _result = Helpers.staticString("failure");
                    return;
                }

                String type = response.getString(Helpers.staticString("type"));
                if (Helpers.isEmpty(type))
                {
                    // Invalid type
                    _result = Helpers.staticString("failure");
                    return;
                }

                // Get the URL for the new avatar
                if (type.equals("user"))
                {
                    _url = response.getString(Helpers.staticString("avatar"));
                }
                else if (type.equals("avatar"))
                {
                    _url = response.getString(Helpers.staticString("url"));
                }
                else
                {
                    // Unknown response type
                    _result = Helpers.staticString("failure");
                    return;
                }

                // Cache the image
                _imageCache.saveToCache(_url, _drawable);

                // Fix up memory
                _drawable.clearBuffer();
            }
        }
    }

    @Override
    public void onComplete()
    {
        super.onComplete();

        // Bail if the Briroto session has already been stopped
        if (!_briroto.isStarted()) {
            return;
        }

        // If aborted...
        if (_abortHttp) {
            _briroto.getAvatarUploader().uploadingComplete(false, true);
        } else if (!isSucceeded()) {
            // Failed
            if (_failures > 12) {
                // Give up after too many failures
                _briroto.getAvatarUploader().uploadingComplete(false, false);
                abort();
            }
        } else {
            // Succeeded. If the result was ok, set the avatar
            boolean success = _result.equals("ok");
            if (success) {
                _image.setUrl(_url);
                _image.setDrawable(_drawable);
                _image.setHashCode(_codecHash);
            } else if (_error.equals("oauth_token")) {
                // Report the invalid access token to the uploader
                _briroto.getAvatarUploader().sessionFailed(_accessToken, _drawable, _codecHash);
                return;
            }
            _briroto.getAvatarUploader().uploadingComplete(success, success);
        }
    }

    @Override
    public void onAbort()
    {
        super.onAbort();

        // Bail if the Briroto session has already been stopped
        if (!_briroto.isStarted()) {
            return;
        }

        _briroto.getAvatarUploader().uploadingComplete(false, false);
    }

    /**
     * Resets both fields to "failure" first. error is read from "meta" only when the result is
     * present and not "ok".
     */
    private void parseResponse(GPrimitive json)
    {
        // Assume failure
        _result = Helpers.staticString("failure");
        _error  = Helpers.staticString("failure");

        // Extract information from json response
        if (null != json)
        {
            // Result
            String result = json.getString(Helpers.staticString("result"));
            if (!Helpers.isEmpty(result))
            {
                _result= result;

                // Error
                if (!_result.equals("ok"))
                {
                    GPrimitive meta = json.get(Helpers.staticString("meta"));
                    if (null != meta)
                    {
                        String error = meta.getString(Helpers.staticString("error"));
                        if (!Helpers.isEmpty(error))
                        {
                            _error = error;
                        }
                    }
                }
            }
        }
    }

    private GBrirotoPrivate  _briroto;
    private GImagePrivate    _image;
    private GImageCachePrivate    _imageCache;
    private GDrawablePrivate _drawable;
    private String _codecHash;
    private boolean          _sslEnabled;
    private String           _baseUrl;
    private String           _accessToken;
    private String           _result;
    private String           _error;
    private String           _url;
}
