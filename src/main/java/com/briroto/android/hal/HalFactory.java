package com.briroto.android.hal;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GHandler;
import com.briroto.android.core.GLocationProvider;
import com.briroto.android.core.GProximityProvider;
import com.briroto.android.hal.gms.common.GooglePlayServicesUtil;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Creates the platform side of the library's objects.
 */
public class HalFactory
{
    public static GDrawable createDrawable(BitmapDrawable drawable)
    {
        return new DrawableImage(drawable);
    }

    /**
     * A handler on the calling thread's looper, or on the main looper when the thread has none.
     */
    public static GHandler createHandler()
    {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(null != looper ? looper : Looper.getMainLooper());
        return new GHandler()
        {
            @Override
            public void post(Runnable runnable)
            {
                handler.post(runnable);
            }

            @Override
            public void postDelayed(Runnable runnable, long delayMillis)
            {
                handler.postDelayed(runnable, delayMillis);
            }

            @Override
            public void cancel(Runnable runnable)
            {
                handler.removeCallbacks(runnable);
            }
        };
    }

    /**
     * A re-entrant lock.
     */
    public static GMutex createMutex()
    {
        final ReentrantLock lock = new ReentrantLock();
        return new GMutex()
        {
            @Override
            public void block()
            {
                lock.lock();
            }

            @Override
            public void unblock()
            {
                lock.unlock();
            }
        };
    }

    public static GContextHolder createContextHolder(Context context)
    {
        return new ContextHolder(context);
    }

    /**
     * The provider of the device's own contacts.
     */
    public static GContactsProvider createLocalContactsProvider(Context context)
    {
        return new GContactsProvider()
        {
        };
    }

    /**
     * The library's directory (a subdirectory path of it, or the directory itself for null),
     * created when missing; null when it cannot be opened.
     */
    public static GDirectory openDirectory(Context context, String path, boolean internal)
    {
        return FileDirectory.open(context, path, internal, true);
    }

    public static GHttpConnection createHttpConnection()
    {
        return new HttpConnection();
    }

    /**
     * Play services geofences where they are available, else the platform's proximity alerts.
     */
    public static GProximityProvider createProximityProvider(Context context)
    {
        GooglePlayServicesUtil.init();
        if (GeofenceProximityProvider.isSupported(context))
        {
            return new GeofenceProximityProvider(context);
        }
        return new PlatformProximityProvider(context);
    }

    /**
     * The device's location updates through Play services where they are available, else
     * through the platform's location manager.
     */
    public static GLocationProvider createLocationProvider(Context context)
    {
        if (FuseLocationProvider.isSupported(context))
        {
            return new FuseLocationProvider(context);
        }
        return new PlatformLocationProvider(context);
    }

    /**
     * The device's activity recognition.
     */
    public static GActivityProvider createActivityProvider(Context context)
    {
        return new ActivityProvider(context);
    }

    /**
     * True when regions are monitored by Play services geofences, which keep working while the
     * app sleeps.
     */
    public static boolean isProximityReliable(Context context)
    {
        GooglePlayServicesUtil.init();
        return GeofenceProximityProvider.isSupported(context);
    }
}
