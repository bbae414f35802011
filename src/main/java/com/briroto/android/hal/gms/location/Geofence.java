package com.briroto.android.hal.gms.location;

import java.lang.reflect.Method;

/**
 * Wrapper for com.google.android.gms.location.Geofence code. It holds the native geofence, or
 * only the request id when Play services are absent.
 */
public class Geofence
{
    public static Class<?> _Geofence = null;

    static void init()
    {
        try
        {
            _Geofence = Class.forName("com.google.android.gms.location.Geofence");
            getRequestIdMethod = _Geofence.getMethod("getRequestId");
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Wraps a native geofence (one that Play services reported as triggered).
     */
    public Geofence(Object geofence)
    {
        m_geofence = geofence;
        try
        {
            m_requestId = (String)getRequestIdMethod.invoke(geofence);
        }
        catch (Throwable t)
        {
        }
    }

    Geofence(Object geofence, String requestId)
    {
        m_geofence = geofence;
        m_requestId = requestId;
    }

    public String getRequestId()
    {
        return m_requestId;
    }

    /**
     * The native geofence, or null.
     */
    Object getNative()
    {
        return m_geofence;
    }

    private static Method getRequestIdMethod = null;

    private Object m_geofence;
    private String m_requestId;
}
