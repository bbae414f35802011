/*
 * Adapts a wrapper OnConnectionFailedListener to the Play services listener interface loaded by
 * reflection. create returns a dynamic proxy implementing the loaded interface, and invoke passes
 * the native connection result to the wrapper inside a ConnectionResult. It relies on
 * GooglePlayServicesClient.init having set the interface class and the onConnectionFailed method
 * handle.
 */
package com.briroto.android.hal.gms.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Proxy forwarding com.google.android.gms.common.GooglePlayServicesClient$OnConnectionFailedListener calls
 * to the wrapper interface.
 */
public class GooglePlayServicesClient$OnConnectionFailedListenerProxy implements InvocationHandler
{
    public static Object create(GooglePlayServicesClient$OnConnectionFailedListener listener)
    {
        return Proxy.newProxyInstance(GooglePlayServicesClient._OnConnectionFailedListener.getClassLoader(),
                new Class<?>[]{ GooglePlayServicesClient._OnConnectionFailedListener }, new GooglePlayServicesClient$OnConnectionFailedListenerProxy(listener));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        try
        {
            // The Method is compared with the handle looked up in init; if that handle is null, no
            // call matches.
            if (method.equals(GooglePlayServicesClient.onConnectionFailedMethod))
            {
                // Wrap the native connection result.
                m_listener.onConnectionFailed(new ConnectionResult(args[0]));
            }
            else
            {
                // Other calls, such as Object methods, go reflectively to the wrapper listener.
                return method.invoke(m_listener, args);
            }
        }
        catch (Throwable t)
        {
        }

        // Exceptions from the listener are swallowed, and null is returned.
        return null;
    }

    private GooglePlayServicesClient$OnConnectionFailedListenerProxy(GooglePlayServicesClient$OnConnectionFailedListener listener)
    {
        m_listener = listener;
    }

    private GooglePlayServicesClient$OnConnectionFailedListener m_listener;
}
