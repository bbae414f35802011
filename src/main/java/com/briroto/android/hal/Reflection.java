package com.briroto.android.hal;

import android.app.Notification;
import android.app.Service;

import java.lang.reflect.Method;

/**
 * Platform calls made through reflection, so the library runs on platforms that lack them.
 */
public class Reflection
{
    /**
     * Foreground state of a service.
     */
    public static class _Service
    {
        private static boolean _loaded = false;
        private static Method _startForeground = null;
        private static Method _stopForeground = null;

        private static void load()
        {
            if (!_loaded)
            {
                _loaded = true;
                try
                {
                    _startForeground = Service.class.getMethod("startForeground", int.class, Notification.class);
                    _stopForeground = Service.class.getMethod("stopForeground", boolean.class);
                }
                catch (Throwable e)
                {
                }
            }
        }

        /**
         * Makes the service a foreground service that shows the notification; does nothing where
         * the platform lacks the call or refuses it.
         */
        public static void startForeground(Service service, int id, Notification notification)
        {
            load();
            try
            {
                if (null != _startForeground)
                {
                    _startForeground.invoke(service, id, notification);
                }
            }
            catch (Throwable e)
            {
                Helpers.ex(e, false);
            }
        }

        /**
         * Ends the foreground state, removing the notification when asked.
         */
        public static void stopForeground(Service service, boolean removeNotification)
        {
            load();
            try
            {
                if (null != _stopForeground)
                {
                    _stopForeground.invoke(service, removeNotification);
                }
            }
            catch (Throwable e)
            {
                Helpers.ex(e, false);
            }
        }
    }
}
