package com.briroto.android.hal;

import com.briroto.android.lib.Debug;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Proxy handler. createNdefMessage goes to the callback with its first argument; any other method
 * is invoked reflectively on the callback.
 */
class NdefCreateHandler implements InvocationHandler
{
    ////
    //  Public
    ////

    public NdefCreateHandler(Reflection$_CreateNdefMessageCallback callback)
    {
        _callback = callback;
    }

    ////
    //  InvocationHandler
    ////

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        Object result;

        //  Make sure the method is the one being proxied.
        try
        {
            if(method.equals(Reflection$_NfcAdapter.createNdefMessageMethod))
            {
                result = _callback.createNdefMessage(args[0]);
            }
            else
            {
                //  Invoke the method in underlying implementation just in case it's not really our interface.
                result = method.invoke(_callback, args);
            }
        }
        catch (Throwable exception)
        {
            // Any failure is logged and the proxy call returns null.
            Debug.ex(exception, false);
            result = null;
        }

        return result;
    }

    ////
    //  Fields
    ////

    private Reflection$_CreateNdefMessageCallback _callback;
}
