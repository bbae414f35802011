package com.briroto.android.hal;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks the app's permissions.
 */
class PermissionHelper
{
    /**
     * True when the app holds the permission; false on any failure.
     */
    public static boolean hasPermission(Context context, String permission)
    {
        try
        {
            return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
        }
        catch (Throwable e)
        {
            return false;
        }
    }
}
