/*
 * Collects a circular geofence's centre, radius, request id, expiry and transition types through
 * chained setters. build() replays them, in that order, onto a native builder created by
 * reflection. Any failure, in the lookup or in a native call, is swallowed and leaves the native
 * geofence null.
 */
package com.briroto.android.hal.gms.location;

/**
 * Wrapper for com.google.android.gms.location.Geofence$Builder code. The values are kept here and
 * handed to the native builder in build(); without Play services the geofence holds only its id.
 */
public class Geofence$Builder
{
    public Geofence$Builder setCircularRegion(double latitude, double longitude, float radius)
    {
        m_latitude = latitude;
        m_longitude = longitude;
        m_radius = radius;
        return this;
    }

    public Geofence$Builder setRequestId(String requestId)
    {
        m_requestId = requestId;
        return this;
    }

    public Geofence$Builder setExpirationDuration(long duration)
    {
        m_expiration = duration;
        return this;
    }

    public Geofence$Builder setTransitionTypes(int transitionTypes)
    {
        m_transitionTypes = transitionTypes;
        return this;
    }

    public Geofence build()
    {
        Object geofence = null;
        try
        {
            Class<?> builderClass = Class.forName("com.google.android.gms.location.Geofence$Builder");
            // Needs the native builder's public no-argument constructor.
            Object builder = builderClass.newInstance();
            // A native setter that throws skips the remaining setters and build(), so no native
            // geofence results.
            builderClass.getMethod("setCircularRegion", double.class, double.class, float.class).invoke(builder, m_latitude, m_longitude, m_radius);
            builderClass.getMethod("setRequestId", String.class).invoke(builder, m_requestId);
            builderClass.getMethod("setExpirationDuration", long.class).invoke(builder, m_expiration);
            builderClass.getMethod("setTransitionTypes", int.class).invoke(builder, m_transitionTypes);
            geofence = builderClass.getMethod("build").invoke(builder);
        }
        catch (Throwable t)
        {
        }
        // A Geofence is returned even on failure; LocationClient.addGeofences then passes its null
        // native on as it is.
        return new Geofence(geofence, m_requestId);
    }

    private double m_latitude;
    private double m_longitude;
    private float m_radius;
    private String m_requestId;
    private long m_expiration;
    private int m_transitionTypes;
}
