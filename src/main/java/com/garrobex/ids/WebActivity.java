package com.garrobex.ids;

import android.app.Activity;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the identity screens that show the service's pages in a WebView (LoginActivity,
 * EditActivity). It holds the request of the flow, its cookie tracker and ping state, and the
 * queue lock: while a flow that the app's own UI started runs, the IDS worker waits, so requests
 * queued behind it see the flow's outcome.
 */
public abstract class WebActivity extends Activity {
    /**
     * The request of the flow that started last, for the logs.
     */
    static RequestId currentRequestId;

    // Counted down to let the IDS worker go on; null while no flow holds the queue.
    private static CountDownLatch queueLatch;

    // Markup of an error page carries the error as form fields, e.g. "error=70012&error_description=...".
    private static final Pattern errorPattern = Pattern
            .compile("error=([^&\"'<\\s]*)(?:&|&amp;)error_description=([^&\"'<\\s]*)");

    private final String name;

    /**
     * The request this screen serves.
     */
    RequestId requestId;

    CookieTracker cookieTracker;

    /**
     * True while a PingAsync checks the server before the first page is posted.
     */
    boolean pingRunning = false;

    protected WebActivity(String name) {
        this.name = name;
    }

    /**
     * Ends the flow with the error; releaseLock tells whether the challenge lock and the queue
     * that this screen holds are to be released.
     */
    protected abstract void failWith(int result, String info, boolean releaseLock);

    /**
     * Posts the body to the URL in the screen's WebView, once the server answered the ping.
     */
    protected abstract void postAuthUrl(String url, String body);

    /**
     * Makes the IDS worker wait, behind the requests already queued, until releaseManageQueue.
     * Returns 0, or IDS_NOT_ENOUGH_RESOURCES when the worker takes no more work. A flow that holds
     * the queue already (a screen recreated on a configuration change) keeps it.
     */
    static synchronized int acquireManageQueue() {
        if (queueLatch != null) {
            return 0;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            IDS.getWorkerExecutor().submit(new Runnable() {
                public void run() {
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        Ln.w("WebActivity - interrupted while holding the queue");
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            Ln.e(e, "WebActivity request_id=%s - the IDS worker refused the queue lock", currentRequestId);
            return IdsResult.IDS_NOT_ENOUGH_RESOURCES;
        }
        queueLatch = latch;
        Ln.t("WebActivity request_id=%s - holding the IDS queue", currentRequestId);
        return 0;
    }

    /**
     * Lets the IDS worker go on; does nothing when the queue is not held.
     */
    static synchronized void releaseManageQueue() {
        if (queueLatch != null) {
            queueLatch.countDown();
            queueLatch = null;
            Ln.t("WebActivity request_id=%s - released the IDS queue", currentRequestId);
        }
    }

    /**
     * Called from page script with the markup of a page that shows an error of the service: the
     * flow ends with IDS_ERROR_WHILE_CONTACTING_SERVICE and the page's error code and description.
     */
    void handleErrorPage(String markup) {
        Matcher m = errorPattern.matcher(markup);
        final String info = m.find() ? formDecode(m.group(1)) + ": " + formDecode(m.group(2)) : "error page";
        Ln.w("%s request_id=%s - the service shows an error page: %s", name, requestId, info);
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    failWith(IdsResult.IDS_ERROR_WHILE_CONTACTING_SERVICE, info, true);
                }
            }
        });
    }

    private static String formDecode(String value) {
        return Uri.decode(value.replace('+', ' '));
    }
}
