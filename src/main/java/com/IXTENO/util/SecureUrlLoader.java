package com.IXTENO.util;

import android.app.Activity;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.ui.lifecycle.ActivityLifecycleRegistry;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class SecureUrlLoader extends CachedUrlLoader {


    /**
     * This class must be used in a way that is MEMORY SAFE. There for, they can only be used from
     * the foreground on a context or fragment that one can only obtain they can only obtain by way
     * of a foregrounded instance.
     * <p>
     * Stopped activities are allowed to clean themselves up.  Once the urlLoader triggers,
     * the activity which instantiated it, ignores all further callbacks. Therefore, requests
     * that have not completed are immediately removed from the queue.
     */
    public SecureUrlLoader(Activity activity, ActivityLifecycleRegistry lifecycle, boolean
            useCache, int maxAge, Priority priority) {
        super(activity, lifecycle, useCache, maxAge, priority);
    }

    /*
          Upgrade connection to including a trust manager to support SSL.
     */
    @Override
    protected final URLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection;
        // Only https gets the custom SSLContext; other schemes are opened as in the base class.
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
                // Uses trust managers from Alaska.getTrustManagerFactory(), with no key managers
                // and the default SecureRandom.
                sslContext.init(null, Alaska.getTrustManagerFactory().getTrustManagers(), null);

            } catch (Exception e) {
                // If the context cannot be built, the error is logged and the connection keeps its
                // default socket factory.
                BbmLog.logError(e);
            }
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            if (sslContext != null) {
                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            connection = httpsURLConnection;
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        // Same Cache-Control rule as CachedUrlLoader.openConnection.
        connection.addRequestProperty("Cache-Control", useCache ? "max-age=" + maxAge : "no-cache");

        return connection;
    }

}
