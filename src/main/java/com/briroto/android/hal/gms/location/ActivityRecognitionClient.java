package com.briroto.android.hal.gms.location;

/**
 * Wrapper for com.google.android.gms.location.ActivityRecognitionClient code.
 */
public class ActivityRecognitionClient
{
    public static Class<?> _ActivityRecognitionClient = null;

    /**
     * Looks the native class up; it stays null when Play services lack activity recognition.
     */
    public static void init()
    {
        try
        {
            _ActivityRecognitionClient = Class.forName("com.google.android.gms.location.ActivityRecognitionClient");
        }
        catch (Throwable t)
        {
        }
    }
}
