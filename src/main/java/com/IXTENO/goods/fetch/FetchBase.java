package com.IXTENO.goods.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.IXTENO.Alaska;
import com.IXTENO.AppConfig;
import com.IXTENO.BbmLog;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Shared helpers for goods fetches: device query parameters and stored fetch times.
 */
public abstract class FetchBase
{
  protected static final WindowManager windowManager = (WindowManager)Alaska.getInstance().getSystemService(Context.WINDOW_SERVICE);
  protected static final TaskScheduler taskScheduler = AppExecutor.getInstance();
  private static long nextCountryRefresh = 0L;
  private static String countryCode = null;
  private static final Object countryLock = new Object();
  private static TelephonyManager telephonyManager = null;
  private static String carrier = null;

  /**
   * Appends country, platform, lang, carrier and resolution in that order. Country and carrier are
   * left out when unknown.
   */
  protected static void appendDeviceParams(Uri.Builder paramBuilder)
  {
    telephonyManager = (TelephonyManager)Alaska.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    // nextCountryRefresh starts at 0, so the first call always looks up the country. uptimeMillis
    // stops during deep sleep, so the interval counts awake time only.
    synchronized (countryLock)
    {
      long l = SystemClock.uptimeMillis();
      // the country code is looked up again at most every 15 minutes
      if (l > nextCountryRefresh)
      {
        nextCountryRefresh = l + 900000L;
        countryCode = Alaska.getMessageModel().getCountryCode3(Alaska.getInstance().getApplicationContext());
      }
    }
    // countryCode is read outside the lock, so it may be a value another thread has just stored.
    if (countryCode != null)
      paramBuilder.appendQueryParameter("country", countryCode.toLowerCase(Locale.US));
    if (AppConfig.updateCheckEnabled)
      paramBuilder.appendQueryParameter("platform", "android");
    else
      paramBuilder.appendQueryParameter("platform", "android_beta");
    paramBuilder.appendQueryParameter("lang", Alaska.getInstance().getResources().getConfiguration().locale.toString());
    // 5 is TelephonyManager.SIM_STATE_READY
    if (telephonyManager.getSimState() == 5)
    {
      try
      {
        // carrier is static and keeps its last value, so a later call with no readable SIM still
        // sends the earlier carrier. Operators shorter than 3 characters are ignored.
        String str = telephonyManager.getSimOperator();
        if ((str != null) && (str.length() >= 3))
          carrier = str;
      }
      catch (NullPointerException localNullPointerException)
      {
        BbmLog.logErrorWithException(localNullPointerException, "SimOperator is null");
      }
      catch (NumberFormatException localNumberFormatException)
      {
        BbmLog.logErrorWithException(localNumberFormatException, "Cannot parse SIM");
      }
    }
    // 2 is TelephonyManager.PHONE_TYPE_CDMA
    if (telephonyManager.getPhoneType() == 2)
    {
      // On CDMA the system ID overrides the SIM operator, and -1 is skipped.
      if (!telephonyManager.isNetworkRoaming())
      {
        CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation)telephonyManager.getCellLocation();
        if (localCdmaCellLocation != null)
        {
          int i = localCdmaCellLocation.getSystemId();
          if (i != -1)
            carrier = String.valueOf(i);
        }
      }
      else
      {
        // while roaming, read the home operator from the hidden system properties
        try
        {
          // An empty property value overwrites carrier with an empty string, which the isEmpty
          // check below leaves out.
          Class<?> localSystemProperties = Class.forName("android.os.SystemProperties");
          carrier = (String)localSystemProperties.getMethod("get", new Class[] { String.class }).invoke(localSystemProperties, new Object[] { "ro.cdma.home.operator.numeric" });
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
          BbmLog.logErrorMessage("ClassNotFoundException: " + localClassNotFoundException, new Object[0]);
        }
        catch (NoSuchMethodException localNoSuchMethodException)
        {
          BbmLog.logErrorMessage("NoSuchMethodException: " + localNoSuchMethodException, new Object[0]);
        }
        catch (IllegalAccessException localIllegalAccessException)
        {
          BbmLog.logErrorMessage("IllegalAccessException: " + localIllegalAccessException, new Object[0]);
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
          BbmLog.logErrorMessage("IllegalArgumentException: " + localIllegalArgumentException, new Object[0]);
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          BbmLog.logErrorMessage("InvocationTargetException: " + localInvocationTargetException, new Object[0]);
        }
      }
    }
    if (!TextUtils.isEmpty(carrier))
      paramBuilder.appendQueryParameter("carrier", carrier);
    Display localDisplay = windowManager.getDefaultDisplay();
    Point localPoint = new Point();
    boolean bool;
    // getRealSize is tried by reflection when supported. On any failure the size comes from
    // getSize instead.
    if (ToastUtil.supportsRealSize())
    {
      try
      {
        Display.class.getMethod("getRealSize", new Class[] { Point.class }).invoke(localDisplay, new Object[] { localPoint });
        bool = true;
      }
      catch (Exception localException)
      {
        bool = false;
      }
    }
    else
    {
      bool = false;
    }
    if (!bool)
      localDisplay.getSize(localPoint);
    // A 1080 by 1920 display gives resolution=1080x1920.
    paramBuilder.appendQueryParameter("resolution", localPoint.x + "x" + localPoint.y);
  }

  /**
   * A write is scheduled only if either stored value differs. A missing key reads as 0, so a pair
   * of zeros is never written.
   */
  protected static void storeFetchTimes(String paramString1, long paramLong1, String paramString2, long paramLong2)
  {
    SharedPreferences localSharedPreferences = Alaska.getPreferences();
    if ((localSharedPreferences.getLong(paramString1, 0L) != paramLong1) || (localSharedPreferences.getLong(paramString2, 0L) != paramLong2))
      taskScheduler.execute(new PrefsWriter(localSharedPreferences, paramString1, paramLong1, paramString2, paramLong2));
  }
}
