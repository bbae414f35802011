package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Registers the device for push messages with Google Cloud Messaging, reached through reflection
 * so the library runs without Play services. A failed registration is retried by ReceiverRetry,
 * each time after twice the previous back-off, up to MAX_RETRIES times.
 */
public class GCMReceiver extends BroadcastReceiver
{
    static final int MAX_RETRIES = 5;

    static int retryCount = 0;
    static long retryBackoff = 2000;

    /**
     * The registration id, or null while not registered.
     */
    static volatile String registrationId = null;

    private static Context _context = null;
    private static String _senderId = null;

    /**
     * Registers with the sender id on a background thread; a failure schedules a retry.
     */
    static void register()
    {
        final Context context = _context;
        final String senderId = _senderId;
        if (null == context || null == senderId)
        {
            return;
        }
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Class<?> gcm = Class.forName("com.google.android.gms.gcm.GoogleCloudMessaging");
                    Object instance = gcm.getMethod("getInstance", Context.class).invoke(null, context);
                    Method register = gcm.getMethod("register", String[].class);
                    registrationId = (String)register.invoke(instance, (Object)new String[]{ senderId });
                    retryCount = 0;
                }
                catch (Throwable e)
                {
                    if (retryCount < MAX_RETRIES)
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new ReceiverRetry(new GCMReceiver()), retryBackoff);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A registration broadcast carries the id that the service assigned.
        String id = intent.getStringExtra("registration_id");
        if (null != id)
        {
            registrationId = id;
        }
    }
}
