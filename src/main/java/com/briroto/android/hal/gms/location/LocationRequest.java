package com.briroto.android.hal.gms.location;

/**
 * Wrapper for com.google.android.gms.location.LocationRequest code. The values are kept here and
 * copied into a native request when the client sends it.
 */
public class LocationRequest
{
    public static LocationRequest create()
    {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority)
    {
        m_priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis)
    {
        m_interval = millis;
        return this;
    }

    /**
     * A native request with these values; throws when Play services are absent.
     */
    Object toNative() throws Exception
    {
        Class<?> requestClass = Class.forName("com.google.android.gms.location.LocationRequest");
        Object request = requestClass.getMethod("create").invoke(null);
        requestClass.getMethod("setPriority", int.class).invoke(request, m_priority);
        requestClass.getMethod("setInterval", long.class).invoke(request, m_interval);
        return request;
    }

    private int m_priority;
    private long m_interval;
}
