/*
 * Drives the fused location client entirely through reflection. init() must run first: it stores
 * the native classes and methods in static fields. Each instance then wraps one native client,
 * built from proxies of the wrapper callbacks. Instance calls check the client and the method,
 * invoke it and swallow every failure. Dynamic proxies bridge native callbacks back to wrapper
 * listeners, and the static intent helpers decode geofence intents into wrapper Geofences.
 */
package com.briroto.android.hal.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.briroto.android.hal.gms.common.GooglePlayServicesClient;
import com.briroto.android.hal.gms.common.GooglePlayServicesClient$ConnectionCallbacks;
import com.briroto.android.hal.gms.common.GooglePlayServicesClient$ConnectionCallbacksProxy;
import com.briroto.android.hal.gms.common.GooglePlayServicesClient$OnConnectionFailedListener;
import com.briroto.android.hal.gms.common.GooglePlayServicesClient$OnConnectionFailedListenerProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for com.google.android.gms.location.LocationClient code. Every call goes to the native
 * client through reflection; when Play services (or one of their methods) are absent the lookups
 * in init() leave the fields null, the client is never created and its calls do nothing.
 */
public class LocationClient
{
    public static void init()
    {
        // Geofence's own lookup runs even when the client lookup below fails and returns early.
        Geofence.init();
        try
        {
            _LocationClient = Class.forName("com.google.android.gms.location.LocationClient");
            // The parameter types are the native callback interfaces held by
            // GooglePlayServicesClient, so this lookup depends on them.
            constructor = _LocationClient.getConstructor(Context.class,
                    GooglePlayServicesClient._ConnectionCallbacks, GooglePlayServicesClient._OnConnectionFailedListener);
            connectMethod = _LocationClient.getMethod("connect");
            disconnectMethod = _LocationClient.getMethod("disconnect");
            getLastLocationMethod = _LocationClient.getMethod("getLastLocation");
        }
        catch (Throwable t)
        {
            // Reset so that isLocationSupported and isGeofencingSupported both report false when
            // any core lookup failed, even after the class itself was found.
            _LocationClient = null;
            return;
        }

        // Location updates and geofences are looked up apart, so a client without one still
        // serves the other.
        try
        {
            _LocationListener = Class.forName("com.google.android.gms.location.LocationListener");
            // If this fails, requestLocationUpdatesMethod stays null and isLocationSupported
            // reports false.
            requestLocationUpdatesMethod = _LocationClient.getMethod("requestLocationUpdates",
                    Class.forName("com.google.android.gms.location.LocationRequest"), _LocationListener);
        }
        catch (Throwable t)
        {
        }
        try
        {
            _OnAddGeofencesResultListener = Class.forName("com.google.android.gms.location.LocationClient$OnAddGeofencesResultListener");
            _OnRemoveGeofencesResultListener = Class.forName("com.google.android.gms.location.LocationClient$OnRemoveGeofencesResultListener");
            addGeofencesMethod = _LocationClient.getMethod("addGeofences", List.class, PendingIntent.class, _OnAddGeofencesResultListener);
            removeGeofencesMethod = _LocationClient.getMethod("removeGeofences", List.class, _OnRemoveGeofencesResultListener);
            hasErrorMethod = _LocationClient.getMethod("hasError", Intent.class);
            getGeofenceTransitionMethod = _LocationClient.getMethod("getGeofenceTransition", Intent.class);
            getTriggeringGeofencesMethod = _LocationClient.getMethod("getTriggeringGeofences", Intent.class);
        }
        catch (Throwable t)
        {
            // Only addGeofencesMethod is reset, and it alone decides isGeofencingSupported;
            // methods found before the failing lookup keep their values.
            addGeofencesMethod = null;
        }
    }

    /**
     * True when the native client can deliver location updates.
     */
    public static boolean isLocationSupported(Context context)
    {
        // The context is not consulted; support depends only on init()'s lookups.
        return (null != _LocationClient) && (null != requestLocationUpdatesMethod);
    }

    /**
     * True when the native client can monitor geofences.
     */
    public static boolean isGeofencingSupported(Context context)
    {
        return (null != _LocationClient) && (null != addGeofencesMethod);
    }

    /**
     * True when the geofence intent reports an error, or cannot be read.
     */
    public static boolean hasError(Intent intent)
    {
        try
        {
            // A static native method, hence the null target. If init() never found it, invoking
            // the null Method throws, and the catch yields true.
            return (Boolean)hasErrorMethod.invoke(null, intent);
        }
        catch (Throwable t)
        {
        }
        return true;
    }

    /**
     * The transition of a geofence intent (1 entered, 2 left), or -1.
     */
    public static int getGeofenceTransition(Intent intent)
    {
        try
        {
            // Any failure returns -1, whether the method is absent or the result is null and fails
            // to unbox.
            return (Integer)getGeofenceTransitionMethod.invoke(null, intent);
        }
        catch (Throwable t)
        {
        }
        return -1;
    }

    /**
     * The geofences that a geofence intent reports; empty when there are none.
     */
    public static List<Geofence> getTriggeringGeofences(Intent intent)
    {
        List<Geofence> fences = new ArrayList<Geofence>();
        try
        {
            // Each native geofence is wrapped with Geofence(Object), which reads its request id. A
            // failure partway still returns the geofences wrapped so far.
            List<?> natives = (List<?>)getTriggeringGeofencesMethod.invoke(null, intent);
            if (null != natives)
            {
                for (Object fence : natives)
                {
                    fences.add(new Geofence(fence));
                }
            }
        }
        catch (Throwable t)
        {
        }
        return fences;
    }

    public LocationClient(Context context, GooglePlayServicesClient$ConnectionCallbacks callbacks,
                          GooglePlayServicesClient$OnConnectionFailedListener listener)
    {
        try
        {
            // Without a constructor from init(), m_client stays null and every instance call below
            // does nothing.
            if (null != constructor)
            {
                // The wrapper callbacks become native ones through the proxy helpers before the
                // native constructor sees them.
                m_client = constructor.newInstance(context, GooglePlayServicesClient$ConnectionCallbacksProxy.create(callbacks),
                        GooglePlayServicesClient$OnConnectionFailedListenerProxy.create(listener));
            }
        }
        catch (Throwable t)
        {
            // A native constructor that throws also leaves the client null.
            m_client = null;
        }
    }

    public void connect()
    {
        invoke(connectMethod);
    }

    public void disconnect()
    {
        invoke(disconnectMethod);
    }

    public Location getLastLocation()
    {
        // Null when the client or method is absent, when the call fails, or when the native call
        // itself returns null.
        return (Location)invoke(getLastLocationMethod);
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener)
    {
        try
        {
            if (null != m_client && null != requestLocationUpdatesMethod)
            {
                // The request is converted with toNative(), and the listener is wrapped in a proxy
                // of the native LocationListener. Native callbacks then reach the wrapper method
                // of the same name.
                requestLocationUpdatesMethod.invoke(m_client, request.toNative(), proxy(_LocationListener, listener));
            }
        }
        catch (Throwable t)
        {
        }
    }

    public void addGeofences(List<Geofence> fences, PendingIntent pendingIntent, LocationClient$OnAddGeofencesResultListener listener)
    {
        try
        {
            if (null != m_client && null != addGeofencesMethod)
            {
                // Geofences built without Play services carry a null native, which goes into the
                // list as it is.
                List<Object> natives = new ArrayList<Object>(fences.size());
                for (Geofence fence : fences)
                {
                    natives.add(fence.getNative());
                }
                addGeofencesMethod.invoke(m_client, natives, pendingIntent, proxy(_OnAddGeofencesResultListener, listener));
            }
        }
        catch (Throwable t)
        {
        }
    }

    public void removeGeofences(List<String> requestIds, LocationClient$OnRemoveGeofencesResultListener listener)
    {
        try
        {
            if (null != m_client && null != removeGeofencesMethod)
            {
                // The request ids go to the native call unchanged; the result reaches the listener
                // through a proxy of the native remove-result interface.
                removeGeofencesMethod.invoke(m_client, requestIds, proxy(_OnRemoveGeofencesResultListener, listener));
            }
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Shared by the no-argument calls; it returns null for void methods and on any failure.
     */
    private Object invoke(Method method)
    {
        try
        {
            if (null != m_client && null != method)
            {
                return method.invoke(m_client);
            }
        }
        catch (Throwable t)
        {
        }
        return null;
    }

    /**
     * A native listener that forwards each call to the wrapper listener's method of the same
     * name and arity (the arguments are platform types, so they pass as they are).
     */
    private static Object proxy(Class<?> nativeInterface, final Object target)
    {
        // The proxy is defined in the native interface's class loader, the one Play services
        // loaded that interface from.
        return Proxy.newProxyInstance(nativeInterface.getClassLoader(), new Class<?>[]{ nativeInterface }, new InvocationHandler()
        {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                try
                {
                    int count = (null == args) ? 0 : args.length;
                    // The first public method of the target with the same name and argument count
                    // is called; parameter types are not compared. getMethods includes Object's
                    // public methods, so the proxy's equals, hashCode and toString go to the
                    // target's own.
                    for (Method own : target.getClass().getMethods())
                    {
                        if (own.getName().equals(method.getName()) && own.getParameterTypes().length == count)
                        {
                            // Native arguments pass unchanged. When the wrapper method throws or
                            // no method matches, the proxy returns null.
                            return own.invoke(target, args);
                        }
                    }
                }
                catch (Throwable t)
                {
                }
                return null;
            }
        });
    }

    private static Class<?> _LocationClient = null;
    private static Class<?> _LocationListener = null;
    private static Class<?> _OnAddGeofencesResultListener = null;
    private static Class<?> _OnRemoveGeofencesResultListener = null;
    /**
     * Set only when init() found every core method; while it is null, the instance constructor
     * creates no client.
     */
    private static Constructor<?> constructor = null;
    private static Method connectMethod = null;
    private static Method disconnectMethod = null;
    private static Method getLastLocationMethod = null;
    private static Method requestLocationUpdatesMethod = null;
    private static Method addGeofencesMethod = null;
    private static Method removeGeofencesMethod = null;
    private static Method hasErrorMethod = null;
    private static Method getGeofenceTransitionMethod = null;
    private static Method getTriggeringGeofencesMethod = null;

    /**
     * The native client, or null when Play services or their constructor are unavailable; every
     * instance call checks it first.
     */
    private Object m_client;
}
