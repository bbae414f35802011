/*
 * Reflection proxy handler that routes the NFC push-complete callback to a wrapped callback
 * object. A call to the known onNdefPushComplete method passes only its first argument and returns
 * null. Any other method is invoked reflectively on the callback with the same arguments.
 * Exceptions are logged through Debug and null is returned.
 */
package com.briroto.android.hal;

import com.briroto.android.lib.Debug;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class NdefPushCompleteHandler implements InvocationHandler
{
    ////
    //  Public
    ////

    public NdefPushCompleteHandler(Reflection$_OnNdefPushCompleteCallback callback)
    {
        _callback = callback;
    }

    ////
    //  InvocationHandler
    ////

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        Object result = null;

        //  Make sure the method is the one being proxied.
        try
        {
            if(method.equals(Reflection$_NfcAdapter.onNdefPushCompleteMethod))
            {
                _callback.onNdefPushComplete(args[0]);
            }
            else
            {
                // The proxy's Method is invoked on the callback object, so it must declare that
                // method; otherwise the reflective call throws and null is returned.
                result = method.invoke(_callback, args);
            }
        }
        catch (Throwable exception)
        {
            Debug.ex(exception, false);
        }

        return result;
    }

    ////
    //  Fields
    ////

    private Reflection$_OnNdefPushCompleteCallback _callback;
}
