/*
 * Runs one auth request and response exchange over broadcasts. create generates a token, builds
 * the request body, registers a receiver for the response action, broadcasts the request and posts
 * a timeout task on the handler. While a token is held, later create calls return false. cancel
 * unregisters the receiver, cancels the timeout and clears the token, receiver, task and listener,
 * after which create can run again. sendAuthResponse answers a single named package with the
 * response action.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.briroto.android.core.GHandler;
import com.briroto.android.lib.Debug;
import com.briroto.android.lib.GAccountImportListener;
import com.briroto.android.lib.GAccountProvider;

/**
 * @exclude
 */
class AuthAccountProvider implements GAccountProvider
{
    public AuthAccountProvider(Context context, GHandler handler, String appId)
    {
        _context = context;
        _handler = handler;
        _appId = appId;
    }

    @Override
    public void setAccountListener(GAccountImportListener accountImportListener)
    {
        _importListener = accountImportListener;
    }

    @Override
    public boolean create(String requestedUri)
    {
        boolean result = false;

        // A non-null token marks a pending exchange, so a second create does nothing and returns
        // false.
        if (_token == null) {
            try
            {
                // Build session create request
                _token = AuthRequestBuilder.generateToken();
                String body = AuthRequestBuilder.buildRequest(_context, _appId, requestedUri, _token);
                // Wait for the response
                IntentFilter filter = new IntentFilter(ACTION_AUTH_RESPONSE);
                _responseReceiver = new AuthResponseReceiver(this);
                // The receiver is registered before the request goes out, so a response that
                // arrives at once is still caught.
                _context.registerReceiver(_responseReceiver, filter);
                // Send auth request
                sendAuthRequest(_context, body);
                // Set timeout
                _timeoutTask = new AuthTimeoutTask(this);
                _handler.postDelayed(_timeoutTask, TIMEOUT_MS);
                result = true;
            }
            catch (Throwable ex)
            {
                // If a step after token generation throws, cancel unregisters and resets the
                // fields, so create returns false and can be tried again.
                cancel();
            }
        }

        return result;
    }

    @Override
    public void cancel()
    {
        if (_token != null)
        {
            try
            {
                // Cancel the auth response
                _context.unregisterReceiver(_responseReceiver);
                _handler.cancel(_timeoutTask);
            }
            catch (Throwable ex)
            {
                Debug.ex(ex, false);
            }
            // These fields are cleared even when unregistering or cancelling threw, so the
            // provider always ends up idle.
            _responseReceiver = null;
            _timeoutTask = null;
            _token = null;
            // The listener is dropped too, so setAccountListener must be called again before the
            // next create if one is wanted.
            _importListener = null;
        }
    }

    public static void sendAuthRequest(Context context, String body)
    {
        // Send auth request, also reaching stopped packages, to apps holding the auth permission
        Intent request = new Intent();
        request.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        request.setAction(ACTION_AUTH_REQUEST);
        request.putExtra(EXTRA_BODY, body);
        context.sendBroadcast(request, PERMISSION_AUTH);
    }

    public static void sendAuthResponse(Context context, String packageName, String body)
    {
        // Send response
        Intent response = new Intent();
        response.setAction(ACTION_AUTH_RESPONSE);
        // setPackage limits delivery to one package; unlike the request, no permission is required
        // to receive it.
        response.setPackage(packageName);
        response.putExtra(EXTRA_BODY, body);
        context.sendBroadcast(response);
    }

    private                String                       _appId;
    private                Context                      _context;
    /* package */ GAccountImportListener       _importListener;
    /* package */ GHandler                     _handler;
    private                AuthResponseReceiver         _responseReceiver;
    private                AuthTimeoutTask              _timeoutTask;
    /* package */ String                       _token;

    public static final String                 ACTION_AUTH_REQUEST  = "com.briroto.android.hal.auth.REQUEST";
    public static final String                 ACTION_AUTH_RESPONSE = "com.briroto.android.hal.auth.RESPONSE";
    public static final String                 EXTRA_BODY = "body";
    public static final String                 PERMISSION_AUTH = "com.briroto.android.hal.permission.AUTH";
    /**
     * The timeout task runs 2000 ms, or 2 seconds, after the request is sent, unless cancel
     * removes it first.
     */
    public static final long                   TIMEOUT_MS = 2000;
}
