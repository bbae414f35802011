package com.briroto.android.hal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.briroto.android.hal.utils.Base64;
import com.briroto.android.hal.utils.Rsa;

import java.security.MessageDigest;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * @exclude
 */
public class Platform
{
    private static Locale systemLocale = Locale.getDefault();

    /**
     * ANDROID
     * Generate device ID to be used by clients.  On Android we just generate a
     * random string.
     *
     * @return Generated device ID string
     */
    public static String generateDeviceId()
    {
        return UUID.randomUUID().toString();
    }

    /**
     * ANDROID
     * Generates random value the range [0.0, 1.0)
     *
     * @return Random value
     */
    public static double random()
    {
        return Math.random();
    }

    /**
     * ANDROID
     * Get the contacts sort order (Given then Family or Family then Given).
     *
     * @return Contacts sort order
     */
    public static int getContactsSortOrder()
    {
        return 2;
    }

    /**
     * ANDROID
     * Gets the ID of the current thread.
     *
     * @return Current thread ID
     */
    public static long getThreadId()
    {
        return Thread.currentThread().getId();
    }

    /**
     * ANDROID
     * Utility to return a random 8-digit hex string
     *
     * @return random hex digit string
     */
    public static String getRandom4Hex()
    {
        return String.format("%08X", (new Random().nextInt()));
    }

    /**
     * ANDROID
     * Returns the application ID from the Context
     *
     * @param context
     * @return
     */
    public static String getAppId(Context context)
    {
        String appId = "unknown_id";
        try
        {
            appId = context.getPackageName();
        }
        catch(Throwable e)
        {
        }
        return appId;
    }

    /**
     * ANDROID
     * Returns the application name from the Context
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context)
    {
        String appName = "unknown";
        try
        {
            appName = (String) context.getPackageManager().getApplicationLabel(
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), 0)
            );
        }
        catch(Throwable e)
        {
        }
        return appName;
    }

    /**
     * ANDROID
     * Returns the application version from the Context
     *
     * @param context
     * @return
     */
    public static String getAppVersion(Context context)
    {
        String appVersion = "1.0.0";
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName + "." + packageInfo.versionCode;
        }
        catch(Throwable e)
        {
        }
        return appVersion;
    }

    public static String getAppBuildNumber(Context context)
    {
        String appBuild = "1";
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appBuild = "" + packageInfo.versionCode;
        }
        catch(Throwable e)
        {
        }
        return appBuild;
    }

    /**
     * ANDROID
     * Gets push notification API to use.
     *
     * @return Push notification API
     */
    public static String getPushType()
    {
        return (Build.MANUFACTURER.equals("Amazon") ? AMAZON_PUSH_TYPE : GOOGLE_PUSH_TYPE);
    }

    /**
     * ANDROID
     * Gets OS identifier
     *
     * @return OS ID
     */
    public static String getOsName()
    {
        return "android";
    }

    /**
     * ANDROID
     * Get the current OS version.
     *
     * @return OS version
     */
    public static String getOsVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * ANDROID
     * Get the current device brand.
     *
     * @return  Current device brand
     */
    public static String getDeviceBrand()
    {
        return Helpers.safeStr(android.os.Build.BRAND);
    }

    /**
     * ANDROID
     * Get the current device model.
     *
     * @return  Current device model
     */
    public static String getDeviceModel()
    {
        return Helpers.safeStr(android.os.Build.MODEL);
    }

    /**
     * ANDROID
     * Get the current device name. Returns the device model.
     *
     * @return  Current device name
     */
    public static String getDeviceName()
    {
        return Helpers.safeStr(android.os.Build.MODEL);
    }

    /**
     * ANDROID
     * Represented number of seconds for current local timezone relative to GMT.
     *
     * @return Current local timezone
     */
    public static long secondsFromGMT()
    {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getOffset(System.currentTimeMillis()) / 1000L;
    }

    /**
     * ANDROID
     * Get the current locale of the system.
     *
     * @return  Current locale of the system
     */
    public static Locale getSystemLocale()
    {
        return systemLocale;
    }

    /**
     * ANDROID
     * Get the current language setting string.
     *
     * @return Current language setting string
     */
    public static String getLanguage()
    {
        Locale locale = Locale.getDefault();
        return (null != locale) ? locale.toString() : "xx_xx";
    }

    /**
     * ANDROID
     * Get the current region string.
     *
     * @return Current region string
     */
    public static String getRegion()
    {
        Locale locale = Locale.getDefault();
        return (null != locale) ? locale.toString() : "xx_xx";
    }

    /**
     * ANDROID
     * Serialize Unix time into a string.
     * Time passed in in milliseconds, for Java sanity
     *
     * @param timeMs    Unix time in milliseconds
     * @return Date as string
     */
    public static String timeToString(long timeMs)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(timeMs));
    }

    /**
     * ANDROID
     * Get an SHA1 hash of the passed in buffer, Base64 encoded.
     *
     * @param buffer Input buffer, UTF-8 encoded
     * @param len    Length of input buffer
     *
     * @return Base64 encoded SHA1 hash of the buffer, or null on failure
     */
    public static String sha1(byte[] buffer, int len)
    {
        String sha1 = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(buffer, 0, len);
            byte[] hash = md.digest();
            sha1 = Base64.encodeBytes(hash, 0);
        }
        catch (Throwable e)
        {
            // If we get an exception here we have everything done wrong.
        }

        return sha1;
    }

    /**
     * Perform an SHA1 using Android Java
     *
     * @param message Text to be used
     * @return Base64 encoded SHA1 hash of the text
     */
    public static String sha1(String message)
    {
        String sha1 = null;
        try
        {
            byte[] msg = message.getBytes("UTF-8");
            sha1 = sha1(msg, msg.length);
        }
        catch (Throwable e)
        {
        }

        return sha1;
    }

    /**
     * Perform an RSA encryption using Android Java
     *
     * @param message Text to be encrypted with the built-in public key
     *
     * @return  RSA encoded string
     */
    public static String rsa(String message)
    {
        String encodedString = null;
        try
        {
            encodedString = (new Rsa(SharingStrings.getRsaKey())).encrypt(message);
        }
        catch(Throwable e)
        {
        }
        return encodedString;
    }

    /**
     * ANDROID
     * Perform an RSA encryption using Android Java
     *
     * @param key       Public key which is used for RSA encoding
     * @param message   Text to be encrypted
     *
     * @return  RSA encoded string
     */
    public static String rsa(String key, String message)
    {
        String encodedString = null;
        try
        {
            encodedString = (new Rsa(key)).encrypt(message);
        }
        catch(Throwable e)
        {
        }
        return encodedString;
    }

    /**
     * ANDROID
     * Get the server key ID.
     *
     * @return Server key ID
     */
    public static String serverKeyId()
    {
        return SharingStrings.getAppName();
    }

    /**
     * ANDROID
     * Convert a string to lowercase.
     * @param str Input string
     *
     * @return Converted string
     */
    public static String lowercaseString(String str)
    {
        return str.toLowerCase();
    }

    /**
     * ANDROID
     * Compares one string to another, return appropriate value to drive sort comparisons.
     * @param first   First (left) string
     * @param second  Second (right) string
     *
     * @return  <0 for &lt;; >0 for &gt;; and 0 for ==
     */
    public static int compareStrings(String first, String second)
    {
        return Collator.getInstance().compare(first, second);
    }


    // Date format used by timeToString
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    // Platform types for server
    public static final String GOOGLE_PUSH_TYPE = "google";
    public static final String AMAZON_PUSH_TYPE = "kindleadm";
}
