/*
 * Wraps the application base class so that each overridden lifecycle, binding, receiver and theme
 * call writes an info line under the tag flow, then runs the base method unchanged. Every override
 * passes getClass() and its boxed arguments to LogFlow.logMethod, which takes the method name from
 * the calling stack frame, so a subclass MyApp receiving onTrimMemory(20) logs
 * MyApp.onTrimMemory(20).
 */
package com.briroto.android.logflow;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Handler;

/**
 * This class represents the base of the entire Android application.  These
 * logging methods mirror corresponding methods declared in
 * {@link Application}; each logs the call and then calls the base method.
 */
public class LogApplication extends Application
{
    /**
     * This constructor for the base of the entire application merely provides
     * logging.
     */
    public LogApplication()
    {
        // The calling frame here is the constructor, whose stack-trace method name is <init>, and
        // the null array yields empty parentheses, so a subclass MyApp logs MyApp.<init>().
        LogFlow.logMethod(getClass(), null);
    }

    @Override
    public void onCreate()
    {
        LogFlow.logMethod(getClass(), null);
        super.onCreate();
    }

    @Override
    public void onTerminate()
    {
        LogFlow.logMethod(getClass(), null);
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        LogFlow.logMethod(getClass(), null);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory()
    {
        LogFlow.logMethod(getClass(), null);
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level)
    {
        LogFlow.logMethod(getClass(), new Object[] { level });
        super.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        LogFlow.logMethod(getClass(), new Object[] { base });
        super.attachBaseContext(base);
    }

    /**
     * Logging runs before the base call, so the line is written even when the base call throws,
     * and the boolean from the base is returned untouched and never logged.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags)
    {
        LogFlow.logMethod(getClass(), new Object[] { service, conn, flags } );
        return super.bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn)
    {
        LogFlow.logMethod(getClass(), new Object[] { conn });
        super.unbindService(conn);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        LogFlow.logMethod(getClass(), new Object[] { receiver, filter });
        return super.registerReceiver(receiver, filter);
    }

    /**
     * The log line carries only the method name, not parameter types, so this overload is told
     * apart from the two-argument one only by its four comma-separated arguments; a null
     * permission or handler prints as null.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler)
    {
        LogFlow.logMethod(getClass(), new Object[] { receiver, filter, broadcastPermission, scheduler });
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver)
    {
        LogFlow.logMethod(getClass(), new Object[] { receiver });
        super.unregisterReceiver(receiver);
    }

    @Override
    public void setTheme(int themeId)
    {
        LogFlow.logMethod(getClass(), new Object[] { themeId });
        super.setTheme(themeId);
    }

}
