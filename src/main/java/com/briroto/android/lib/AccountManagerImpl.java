/*
 * Creates an account or fetches a login token, one auth call at a time. send builds the address
 * from the server post, queues an AccountJob and keeps it in _job. The job posts the JSON body and
 * parses the reply. When it completes, it passes an "ok" or "failure" reply to answered(), which
 * clears _job and tells the listener. stop aborts the call in flight and drops the library, so
 * create and login return false until start is called again.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Makes and logs in the library's account with the server's auth calls, posted as JSON to the
 * server post's auth address: users/create {"api_key"} answers {"username", "password"}, and
 * oauth/token {"api_key", "username", "password"} answers {"access_token", "expires_in"
 * (seconds)}, each under "response" of an "ok" answer. A "failure" answer is reported with the
 * server's error; a request that gets no answer is tried again by HttpJob.
 */
class AccountManagerImpl implements GAccountManager
{
    @Override
    public void setAccountListener(GAccountListener listener)
    {
        _listener = listener;
    }

    @Override
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    @Override
    public void stop()
    {
        if (null != _job)
        {
            // Clearing _job as well as aborting means a late completion of this job fails the this
            // == _job check and reports nothing.
            _job.abort();
            _job = null;
        }
        _briroto = null;
    }

    @Override
    public boolean create(String apiKey)
    {
        GPrimitive body = new Primitive(2);
        body.put(Helpers.staticString("api_key"), Helpers.safeStr(apiKey));
        return send("users/create", body, true);
    }

    @Override
    public boolean login(String apiKey, String userName, String password)
    {
        GPrimitive body = new Primitive(2);
        body.put(Helpers.staticString("api_key"), Helpers.safeStr(apiKey));
        body.put(Helpers.staticString("username"), userName);
        body.put(Helpers.staticString("password"), password);
        return send("oauth/token", body, false);
    }

    private boolean send(String path, GPrimitive body, boolean create)
    {
        // Returns false without telling the listener when the library is not started or a call is
        // still in flight, so a second create or login must wait for the first answer.
        if ((null == _briroto) || (null != _job))
        {
            return false;
        }
        GServerPost serverPost = _briroto.getServerPost();
        // The scheme follows the server post's SSL setting, and the auth address is expected to
        // end where the path can be appended directly.
        String url = (serverPost.isSslEnabled() ? StaticConfig.HTTPS() : StaticConfig.HTTP()) + serverPost.getAuthUrl() + path;
        _job = new AccountJob(url, JsonSerializer.toString(body), create);
        _briroto.getJobQueue().addJob(_job);
        return true;
    }

    /**
     * The answer of the job in flight: response is the "response" of an "ok" answer, null for a
     * "failure" one.
     */
    private void answered(boolean create, GPrimitive response, String error, String detail)
    {
        // _job is cleared before the listener runs, so a listener may start the next call from
        // inside its callback; this happens even with no listener set.
        _job = null;
        if (null == _listener)
        {
            return;
        }
        if (null == response)
        {
            // A null error becomes a safe string, while the detail is passed on as it came,
            // possibly null.
            ServerErrorImpl err = new ServerErrorImpl(1, Helpers.safeStr(error), detail);
            if (create)
            {
                _listener.failedToCreate(false, 4, err);
            }
            else
            {
                _listener.failedToLogin(32, err);
            }
        }
        else if (create)
        {
            _listener.accountCreated(response.getString(Helpers.staticString("username")),
                    response.getString(Helpers.staticString("password")));
        }
        else
        {
            // expires_in is in seconds and becomes an absolute time in milliseconds: 3600 at
            // getTime() T gives T + 3,600,000. A missing or 0 value stays 0 rather than becoming
            // "now".
            long expiresIn = response.getLong(Helpers.staticString("expires_in"));
            _listener.loggedIn(response.getString(Helpers.staticString("access_token")),
                    (0 == expiresIn) ? 0 : _briroto.getTime() + 1000L * expiresIn);
        }
    }

    /**
     * One auth call.
     */
    private class AccountJob extends HttpJob
    {
        AccountJob(String url, String body, boolean create)
        {
            _url = url;
            _body = body;
            _create = create;
            _readResponseForFailedCall = true;
        }

        @Override
        public void onPreProcess()
        {
            _httpConnection.setUrl(_url);
            _httpConnection.setRequestMethod(2);
            _httpConnection.setRequestHeader(Helpers.staticString("Content-Type"), Helpers.staticString("application/json"));
            _httpConnection.setRequestData(_body);
        }

        @Override
        public void onProcessResponse()
        {
            _json = JsonSerializer.toPrimitive(_httpConnection.getResponseDataString());
            // A body that does not parse gives a null _json and so a null result.
            String result = (null == _json) ? null : _json.getString(Helpers.staticString("result"));
            // Only a body whose result is "ok" or "failure" counts as success; anything else,
            // including an empty body, leaves _success false.
            _answered = "ok".equals(result) || "failure".equals(result);
            _success = _answered;
        }

        @Override
        public void onComplete()
        {
            super.onComplete();
            // super runs first, then only an answered reply of the current job is reported; a job
            // replaced or aborted by stop stays silent.
            if (_answered && (this == _job))
            {
                GPrimitive meta = _json.get(Helpers.staticString("meta"));
                GPrimitive response = "ok".equals(_json.getString(Helpers.staticString("result")))
                        ? _json.get(Helpers.staticString("response")) : null;
                answered(_create, response,
                        (null == meta) ? null : meta.getString(Helpers.staticString("error")),
                        (null == meta) ? null : meta.getString(Helpers.staticString("error_detail")));
            }
        }

        private final String _url;
        private final String _body;
        private final boolean _create;
        private GPrimitive _json;
        private boolean _answered;
    }

    private GBrirotoPrivate _briroto;
    private GAccountListener _listener;
    private AccountJob _job;
}
