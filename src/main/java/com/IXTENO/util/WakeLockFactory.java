package com.IXTENO.util;

import android.os.PowerManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Util class to create a proximity screen-off wake lock. The level and the platform's support
// for it are looked up via reflection; null is returned if the wake lock is not available.
public final class WakeLockFactory {

    /**
     * Returns a new lock that is not yet acquired, or null when the level or its support cannot be
     * found. Callers must check for null.
     */
    public static PowerManager.WakeLock createWakeLock(PowerManager powerManager) {
        PowerManager.WakeLock wakeLock = null;
        // This will be the integer for PROXIMITY_SCREEN_OFF_WAKE_LOCK
        int wakeLockLevel;
        // get flag from PowerManager class. Throws NoSuchFieldException which we need to catch
        try {
            // The constant is looked up by name, so a platform without it yields null instead of
            // failing at link time.
            Field wakeLockField = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            // The field is static, so getInt ignores the instance argument.
            wakeLockLevel = wakeLockField.getInt(powerManager);
        }
        // Whatever exception we get, the wake lock is not available
        catch (Exception ew) {
            return wakeLock;
        }

        try {
            // Ask the platform whether the level is supported
            Method isWakeLockLevelSupported = PowerManager.class.getDeclaredMethod("isWakeLockLevelSupported", int.class);
            Object isLevelSupported = isWakeLockLevelSupported.invoke(powerManager, wakeLockLevel);
            // Anything other than Boolean.TRUE, including null, counts as unsupported and falls
            // through to the flags check.
            if (isLevelSupported instanceof Boolean && (Boolean) isLevelSupported) {
                wakeLock = powerManager.newWakeLock(wakeLockLevel, "bbm");
            }
        }
        // thrown when no such method is declared
        catch (NoSuchMethodException e) {
        }
        // thrown when the method was not accessible
        catch (IllegalAccessException e) {
        }
        // thrown if the method we tried to access threw an exception in itself.
        catch (InvocationTargetException e) {
        }
        // any other exception is ignored as well
        catch (Exception e) {
        }


        // We have figured we cannot call isWakeLockLevelSupported or it has
        // returned false. Now we check the supported flags instead
        if (wakeLock == null) {
            try {
                // Get flags
                Method getSupportedWakeLockFlags = PowerManager.class.getDeclaredMethod("getSupportedWakeLockFlags");
                Object supportedFlags = getSupportedWakeLockFlags.invoke(powerManager);
                // The level counts as supported when any of its bits is set in the returned flags
                // mask.
                if (supportedFlags instanceof Integer && ((Integer)supportedFlags & wakeLockLevel) != 0x0) {
                    wakeLock = powerManager.newWakeLock(wakeLockLevel, "bbm");
                }
            }
            // Some sort of error (Security related)
            catch (Exception e) {
            }
        }

        return wakeLock;
    }
}
