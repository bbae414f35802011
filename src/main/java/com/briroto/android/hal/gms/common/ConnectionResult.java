package com.briroto.android.hal.gms.common;

/**
 * Wrapper for com.google.android.gms.common.ConnectionResult code: holds the native result that a
 * connection failure hands over.
 */
public class ConnectionResult
{
    public static Class<?> _ConnectionResult = null;

    /**
     * Looks the native class up; it stays null when Play services are absent.
     */
    public static void init()
    {
        try
        {
            _ConnectionResult = Class.forName("com.google.android.gms.common.ConnectionResult");
        }
        catch (Throwable t)
        {
        }
    }

    public ConnectionResult(Object result)
    {
        m_result = result;
    }

    private Object m_result;
}
