/*
 * Collects device and locale facts and appends them as query parameters to store request URLs, and
 * saves fetch timing values only when they change. The URL tasks call appendDeviceParams from
 * their background work. It keeps the country code and carrier in static fields shared across
 * calls, and limits how often the country is looked up by locking on countryLock. storeFetchTimes
 * hands the write to the shared task scheduler through a PrefsWriter.
 */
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

public abstract class FetchBase
{
  protected static final WindowManager windowManager = (WindowManager)Alaska.getInstance().getSystemService(Context.WINDOW_SERVICE);
  protected static final TaskScheduler taskScheduler = AppExecutor.getInstance();
  /**
   * Uptime in ms after which the country code is looked up again. It starts at 0, so the first
   * call always does the lookup.
   */
  private static long nextCountryRefresh = 0L;
  private static String countryCode = null;
  private static final Object countryLock = new Object();
  private static TelephonyManager telephonyManager = null;
  /**
   * Kept between calls, so a carrier found earlier is still sent when a later call finds none,
   * unless a later lookup overwrites it.
   */
  private static String carrier = null;

  protected static void appendDeviceParams(Uri.Builder builder)
  {
    telephonyManager = (TelephonyManager)Alaska.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    synchronized (countryLock)
    {
      long now = SystemClock.uptimeMillis();
      // the country code is looked up again at most every 15 minutes
      if (now > nextCountryRefresh)
      {
        nextCountryRefresh = now + 900000L;
        countryCode = Alaska.getMessageModel().getCountryCode(Alaska.getInstance().getApplicationContext());
      }
    }
    // The country is read outside the lock. A null lookup result leaves the parameter out, and the
    // value is lowercased with a fixed locale, e.g. "US" becomes "us".
    if (countryCode != null)
      builder.appendQueryParameter("country", countryCode.toLowerCase(Locale.US));
    if (AppConfig.updateCheckEnabled)
      builder.appendQueryParameter("platform", "android");
    else
      builder.appendQueryParameter("platform", "android_beta");
    builder.appendQueryParameter("lang", Alaska.getInstance().getResources().getConfiguration().locale.toString());
    // The SIM operator is taken only from a ready SIM, and only when it has at least three
    // characters.
    if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
    {
      try
      {
        String simOperator = telephonyManager.getSimOperator();
        if ((simOperator != null) && (simOperator.length() >= 3))
          carrier = simOperator;
      }
      catch (NullPointerException e)
      {
        BbmLog.logErrorWithException(e, "SimOperator is null");
      }
      catch (NumberFormatException e)
      {
        BbmLog.logErrorWithException(e, "Cannot parse SIM");
      }
    }
    // On CDMA phones the value found here replaces the SIM operator. When not roaming it is the
    // system ID, unless that ID is -1. When roaming it is the home operator property, which may be
    // empty; an empty value is then not sent.
    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
    {
      if (!telephonyManager.isNetworkRoaming())
      {
        CdmaCellLocation cdmaLocation = (CdmaCellLocation)telephonyManager.getCellLocation();
        if (cdmaLocation != null)
        {
          int systemId = cdmaLocation.getSystemId();
          if (systemId != -1)
            carrier = String.valueOf(systemId);
        }
      }
      else
      {
        // while roaming, read the home operator from the hidden system properties
        try
        {
          Class<?> systemProperties = Class.forName("android.os.SystemProperties");
          carrier = (String)systemProperties.getMethod("get", new Class[] { String.class }).invoke(systemProperties, new Object[] { "ro.cdma.home.operator.numeric" });
        }
        catch (ClassNotFoundException e)
        {
          BbmLog.logErrorMessage("ClassNotFoundException: " + e, new Object[0]);
        }
        catch (NoSuchMethodException e)
        {
          BbmLog.logErrorMessage("NoSuchMethodException: " + e, new Object[0]);
        }
        catch (IllegalAccessException e)
        {
          BbmLog.logErrorMessage("IllegalAccessException: " + e, new Object[0]);
        }
        catch (IllegalArgumentException e)
        {
          BbmLog.logErrorMessage("IllegalArgumentException: " + e, new Object[0]);
        }
        catch (InvocationTargetException e)
        {
          BbmLog.logErrorMessage("InvocationTargetException: " + e, new Object[0]);
        }
      }
    }
    if (!TextUtils.isEmpty(carrier))
      builder.appendQueryParameter("carrier", carrier);
    // Screen size in pixels, sent as width x height, e.g. 1080x1920. The real size is read by
    // reflection where supported, and any failure falls back to getSize.
    Display display = windowManager.getDefaultDisplay();
    Point size = new Point();
    boolean gotRealSize;
    if (ToastUtil.supportsRealSize())
    {
      try
      {
        Display.class.getMethod("getRealSize", new Class[] { Point.class }).invoke(display, new Object[] { size });
        gotRealSize = true;
      }
      catch (Exception e)
      {
        gotRealSize = false;
      }
    }
    else
    {
      gotRealSize = false;
    }
    if (!gotRealSize)
      display.getSize(size);
    builder.appendQueryParameter("resolution", size.x + "x" + size.y);
  }

  /**
   * Stored values default to 0, so a period and publish time of 0 with nothing stored cause no
   * write. Otherwise both values are written together on the scheduler, so a read right after this
   * call may still see the old values.
   */
  protected static void storeFetchTimes(String periodKey, long period, String publishTimeKey, long publishTime)
  {
    SharedPreferences prefs = Alaska.getPreferences();
    if ((prefs.getLong(periodKey, 0L) != period) || (prefs.getLong(publishTimeKey, 0L) != publishTime))
      taskScheduler.execute(new PrefsWriter(prefs, periodKey, period, publishTimeKey, publishTime));
  }
}
