/*
 * Opens a local socket on a free port and points the ads.server system property at it. It then
 * runs the started services, asks the conversation model for attribution and waits until a byte
 * reaches the socket. The property is removed and the socket closed in finally, whatever the
 * outcome.
 */
package com.IXTENO.ads;

import static org.junit.Assert.assertTrue;

import com.IXTENO.Alaska;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.ui.activities.StoreJobsTest;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new install's attribution request goes to the ads server that the ads.server setting names,
 * host and port as given.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAttributionTest {

    @Test
    public void attributionReachesTheAdsServerSetting() throws Exception {
        final ServerSocket adsServer = new ServerSocket(0);
        // accept gives up after 15 seconds, and the catch then leaves reached false, so the thread
        // cannot hang forever.
        adsServer.setSoTimeout(15000);
        final AtomicBoolean reached = new AtomicBoolean();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket request = adsServer.accept()) {
                    // read returns -1 on a connection closed without data, so only a request that
                    // sent at least one byte counts.
                    reached.set(request.getInputStream().read() >= 0);
                } catch (Exception e) {
                    reached.set(false);
                }
            }
        }).start();
        System.setProperty("ads.server", "localhost:" + adsServer.getLocalPort());
        try {
            ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
            Alaska.getConversationModel().requestAttribution();
            StoreJobsTest.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return reached.get();
                }
            });
            assertTrue(reached.get());
        } finally {
            System.clearProperty("ads.server");
            adsServer.close();
        }
    }
}
