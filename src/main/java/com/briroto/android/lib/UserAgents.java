package com.briroto.android.lib;

import android.content.Context;
import android.os.Build;

import com.briroto.android.hal.GContextHolder;

/**
 * The user agent the library's requests carry: the app's package and version, then the system
 * and the device, e.g. "com.example/1.2 (Android 11; Pixel)".
 */
class UserAgents
{
    public static String fromContext(GContextHolder contextHolder)
    {
        Context context = contextHolder.getContext();
        String version = "0";
        try
        {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception ex)
        {
            Debug.ex(ex, false);
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
