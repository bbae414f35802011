package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.lib.GAccountImportListener;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Receives the answer to the provider's account request. Only the answer with the request's
 * token counts: it ends the request and the listener hears the account, or the failure when the
 * answer has none.
 */
class AuthResponseReceiver extends BroadcastReceiver
{
    AuthResponseReceiver(AuthAccountProvider provider)
    {
        _provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String text = intent.getStringExtra(AuthAccountProvider.EXTRA_BODY);
        GPrimitive body = (null == text) ? null : JsonSerializer.toPrimitive(text);
        if ((null == body) || (null == _provider._token) || !_provider._token.equals(body.getString(Helpers.staticString("token"))))
        {
            return;
        }
        GAccountImportListener listener = _provider._importListener;
        _provider.cancel();
        if (null != listener)
        {
            String userName = body.getString(Helpers.staticString("username"));
            String password = body.getString(Helpers.staticString("password"));
            if (Helpers.isEmpty(userName) || Helpers.isEmpty(password))
            {
                listener.importFailed();
            }
            else
            {
                listener.accountImported(userName, password);
            }
        }
    }

    private final AuthAccountProvider _provider;
}
