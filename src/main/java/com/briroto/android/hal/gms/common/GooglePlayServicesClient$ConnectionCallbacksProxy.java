/*
 * Adapts a wrapper ConnectionCallbacks object to the Play services interface loaded by reflection.
 * create builds a dynamic proxy implementing the loaded interface, and invoke routes onConnected
 * and onDisconnected to the wrapper. GooglePlayServicesClient.init must have run first so that the
 * interface class and the method handles compared in invoke are set.
 */
package com.briroto.android.hal.gms.common;

import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Proxy forwarding com.google.android.gms.common.GooglePlayServicesClient$ConnectionCallbacks calls
 * to the wrapper interface.
 */
public class GooglePlayServicesClient$ConnectionCallbacksProxy implements InvocationHandler
{
    public static Object create(GooglePlayServicesClient$ConnectionCallbacks callbacks)
    {
        // The proxy uses the loaded interface's own class loader; if init failed, the interface is
        // null and this call throws.
        return Proxy.newProxyInstance(GooglePlayServicesClient._ConnectionCallbacks.getClassLoader(),
                new Class<?>[]{ GooglePlayServicesClient._ConnectionCallbacks }, new GooglePlayServicesClient$ConnectionCallbacksProxy(callbacks));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        try
        {
            if (method.equals(GooglePlayServicesClient.onConnectedMethod))
            {
                m_callbacks.onConnected((Bundle)args[0]);
            }
            else if (method.equals(GooglePlayServicesClient.onDisconnectedMethod))
            {
                m_callbacks.onDisconnected();
            }
            else
            {
                // Anything else, such as equals, hashCode or toString from Object, is invoked
                // reflectively on the wrapper and its result returned.
                return method.invoke(m_callbacks, args);
            }
        }
        catch (Throwable t)
        {
        }

        // Both handled callbacks are void, so null is returned for them, and also whenever an
        // exception was swallowed above.
        return null;
    }

    private GooglePlayServicesClient$ConnectionCallbacksProxy(GooglePlayServicesClient$ConnectionCallbacks callbacks)
    {
        m_callbacks = callbacks;
    }

    private GooglePlayServicesClient$ConnectionCallbacks m_callbacks;
}
