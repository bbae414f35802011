/*
 * Probes for the Play services library with reflection and exposes checks for its availability and
 * version. init loads the utility class, triggers the other wrappers' init methods, and reads the
 * library's version constant. isGooglePlayServicesAvailable returns 1 when the class was never
 * loaded or the call fails, so isSupported is false without the library. isVersionSupported
 * compares both the installed package and the library constant against the minimum.
 */
package com.briroto.android.hal.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.briroto.android.hal.gms.location.ActivityRecognitionClient;
import com.briroto.android.hal.gms.location.LocationClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wrapper for com.google.android.gms.common.GooglePlayServicesUtil code.
 */
public class GooglePlayServicesUtil
{
    public static boolean isSupported(Context context)
    {
        // Zero is the success code, so any other code, including the fallback of 1, counts as
        // unsupported.
        return (isGooglePlayServicesAvailable(context) == 0);
    }

    public static boolean isVersionSupported(Context context, int minSupported)
    {
        try
        {
            // Check for matching values.
            PackageManager mgr = context.getPackageManager();
            PackageInfo info = mgr.getPackageInfo("com.google.android.gms", 0);
            // Both versions must reach the minimum; with minSupported 5000000, an installed
            // version of 5100000 and a library constant still 0 because init never read it, the
            // result is false.
            if ((info != null) && (info.versionCode >= minSupported) && (GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE >= minSupported))
            {
                return true;
            }
        }
        catch (Throwable t)
        {
        }

        return false;
    }

    /**
     * Stays 0 until init reads the library's constant.
     */
    public static int GOOGLE_PLAY_SERVICES_VERSION_CODE = 0;

    public static int isGooglePlayServicesAvailable(Context context)
    {
        try
        {
            if (clientClass != null)
            {
                // The real method is static, hence the null target; its boxed Integer result is
                // unboxed.
                return (Integer)isAvailableMethod.invoke(null, context);
            }
        }
        catch (Throwable t)
        {
        }

        return 1;
    }

    public static void init()
    {
        try
        {
            // Lookups happen only while clientClass is null, so repeated init calls do nothing
            // once the class has been found.
            if (clientClass == null)
            {
                clientClass = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
                isAvailableMethod = clientClass.getMethod("isGooglePlayServicesAvailable", Context.class);

                // Initialize additional classes as needed
                if (clientClass != null)
                {
                    // GooglePlayServicesClient is initialised before the location wrappers.
                    GooglePlayServicesClient.init();
                    ActivityRecognitionClient.init();
                    LocationClient.init();
                }

                Field field = clientClass.getDeclaredField("GOOGLE_PLAY_SERVICES_VERSION_CODE");
                // The field is static, so the object passed to getInt is ignored; if this lookup
                // fails, the version remains 0.
                GOOGLE_PLAY_SERVICES_VERSION_CODE = field.getInt(clientClass);
            }
        }
        catch (Throwable t)
        {
        }
    }

    private static Class<?> clientClass = null;

    private static Method isAvailableMethod = null;
}
