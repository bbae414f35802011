package com.IXTENO.util;

import android.app.Activity;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.lifecycle.ActivityLifecycleRegistry;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Fetches URLs through one queue shared by every instance. At most maxConcurrent requests hold a
 * slot at once, and all static state is guarded by the queue monitor.
 */
public class CachedUrlLoader {

    /**
     * All requests are sorted by priority and by order they are requested in.
     * Active requests is a shared collection of the requests that have been started.
     */
    static PriorityQueue<QueuedRequest> queue;
    private static int maxConcurrent = 5;
    /**
     * Requests that currently hold a slot. Membership is how a woken caller tells a scheduled
     * request from a dropped one.
     */
    private static HashSet<QueuedRequest> activeRequests;

    /**
     * Preload is single threaded and runs on the executor. It does not queue up with fetches
     */
    static FetchTask preloadTask = null;
    static PriorityQueue<QueuedRequest> preloadQueue;

    static {
        queue = new PriorityQueue<QueuedRequest>(maxConcurrent, QueuedRequest.priorityOrder);
        activeRequests = new HashSet<QueuedRequest>(maxConcurrent);
        preloadQueue = new PriorityQueue<QueuedRequest>(maxConcurrent, QueuedRequest.priorityOrder);
    }

    protected boolean useCache = true;
    protected final Activity activity;
    protected final ActivityLifecycleRegistry lifecycle;
    protected final int maxAge;
    protected final Priority priority;

    /**
     * This class must be used in a way that is MEMORY SAFE. There for, they can only be used from
     * the foreground on a context or fragment that one can only obtain they can only obtain by way
     * of a foregrounded instance.
     * <p>
     * Stopped activities are allowed to clean themselves up.  Once the urlLoader triggers,
     * the activity which instantiated it, ignores all further callbacks. Therefore, requests
     * that have not completed are immediately removed from the queue.
     */

    public CachedUrlLoader(Activity activity, ActivityLifecycleRegistry lifecycle, boolean
            useCache, int maxAge, Priority priority) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.useCache = useCache;
        this.maxAge = maxAge;
        this.priority = priority;
        // Every loader registers its own cleaner. It drops queued requests of any loader that
        // belong to the paused activity.
        this.lifecycle.addCallback(new StoppedActivityCleaner());
    }

    public final void preload(URL url) {
        // Duplicates are checked only against preloadQueue, not against queued or active fetches.
        synchronized (queue) {
            for (QueuedRequest queuedRequest : preloadQueue) {
                if (queuedRequest.url.equals(url)) {
                    BbmLog.logVerbose("Preload ignoring existing " + url);
                    return;
                }
            }
            QueuedRequest request = new QueuedRequest(activity, priority, this, url);
            BbmLog.logVerbose("Preload add " + url);
            preloadQueue.add(request);
            scheduleNext();
        }
    }


    /**
     * Blocks until the request is scheduled. Returns null if it was dropped because its activity
     * paused.
     */
    public final byte[] fetchBytes(URL url) throws IOException {
        final QueuedRequest request = enqueue(url);

        InputStream input = null;
        synchronized (queue) {  //synchronized with queue
            // A dropped request never got a slot, so it returns before the finally block that
            // would release one.
            if (!activeRequests.contains(request))
                return null;
        }
        try {
            URLConnection connection = openConnection(url);

            input = new BufferedInputStream(connection.getInputStream());

            // getContentLength returns -1 when the server sends no length.
            return StreamUtils.readBytes(input, connection.getContentLength());
        } finally {
            // Releases the slot even when connecting or reading throws.
            onRequestFinished(request);
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Returns {byte[] body, Map headers}, or null when the request was dropped before it got a
     * slot.
     */
    public final Object[] fetchWithHeaders(URL url) throws IOException {
        final QueuedRequest request = enqueue(url);

        InputStream input = null;
        synchronized (queue) {  //synchronized with queue
            if (!activeRequests.contains(request))
                return null;
        }
        try {
            URLConnection connection = openConnection(url);
            input = new BufferedInputStream(connection.getInputStream());
            Object[] result = new Object[2];
            result[0] = StreamUtils.readBytes(input, connection.getContentLength());
            result[1] = connection.getHeaderFields();
            return result;
        } finally {
            onRequestFinished(request);
            if (input != null) {
                input.close();
            }
        }
    }

    /*
       Classes extending this one may replace it to add ssl support
     */
    protected URLConnection openConnection(URL url) throws IOException {
        // The cast throws ClassCastException for URLs that are not http or https.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // With useCache true and maxAge 3600 this sends "Cache-Control: max-age=3600".
        connection.addRequestProperty("Cache-Control", useCache ? "max-age=" + maxAge : "no-cache");
        return connection;
    }

    /**
     * Fetch byte contents of a URL asynchronously.
     *
     * @param url      URL of the content
     * @param callback callback used when done fetching
     */
    public final void loadBytes(URL url, final ResponseCallback callback) {
        FetchTask fetchTask = new FetchTask(this, url, callback);
        fetchTask.executeOnExecutor(ThreadPool.executor);
    }

    public final void loadDrawable(String url, final DrawableCallback callback) throws MalformedURLException {

        // Rebuilds the URL through the multi-argument URI constructor, which quotes illegal
        // characters, so a space in the path becomes %20.
        URL mURL = new URL(url);
        try {
            URI uri = new URI(
                    mURL.getProtocol(),
                    mURL.getUserInfo(),
                    mURL.getHost(),
                    mURL.getPort(),
                    mURL.getPath(),
                    mURL.getQuery(),
                    mURL.getRef());
            loadDrawableAsync(uri.toURL(), callback);
        } catch (java.net.URISyntaxException e) {
            // On this error the callback is never invoked.
            BbmLog.logErrorMessage("URISyntaxException :: " + e);
        }
    }

    /**
     * Fetch and decode an image asynchronously.
     *
     * @param url      URL of the image
     * @param callback callback used when done fetching
     */
    public final void loadDrawableAsync(URL url, DrawableCallback callback) {
        DecodeTask decodeTask = new DecodeTask(this, url, callback);
        decodeTask.executeOnExecutor(ThreadPool.executor);

    }

    /**
     * Enqueue a request and block until it has been scheduled or removed.
     */
    private QueuedRequest enqueue(URL url) {
        // create new QueuedRequest
        QueuedRequest request = new QueuedRequest(activity, priority, this, url);
        // Enqueue task to prioritize the task based on it's priority.
        synchronized (queue) {      //synchronized on queue
            BbmLog.logVerbose("Queue add " + url);
            // The matching preload entry is dropped so the same URL is not fetched twice.
            queue.add(request);

            //if found in Preload Queue remove it.
            Iterator<QueuedRequest> iterator = preloadQueue.iterator();
            while (iterator.hasNext()) {
                QueuedRequest queuedRequest = iterator.next();
                if (queuedRequest.url.equals(url)) {
                    BbmLog.logVerbose("Preload remove existing " + url);
                    iterator.remove();
                    break;
                }
            }
            scheduleNext();
        }
        // Lock order is always queue, then request. The queue lock is released before waiting
        // here, so schedulers can set ready.
        synchronized (request) {
            while (!request.ready) {
                try {
                    // Interrupts are swallowed. The loop only exits once scheduleNext or
                    // StoppedActivityCleaner sets ready.
                    request.wait();
                } catch (InterruptedException ex) {
                    //ignore
                }
            }
            return request;
        }
    }

    /**
     * Releases the active slot of a finished request and schedules the next one.
     */

    private static void onRequestFinished(QueuedRequest request) {
        synchronized (queue) {      //synchronized on queue
            BbmLog.logVerbose("Queue finished " + request.url);
            activeRequests.remove(request);
            scheduleNext();
        }
    }

    /**
     * On request complete, schedule the next request
     */
    static void scheduleNext() {
        synchronized (queue) {      //synchronized on queue
            // Fills free slots in priority order and wakes each waiting caller.
            while (activeRequests.size() < maxConcurrent && !queue.isEmpty()) {
                QueuedRequest request = queue.poll();
                BbmLog.logVerbose("Queue scheduling " + request.url);
                activeRequests.add(request);
                synchronized (request) {
                    request.ready = true;
                    request.notifyAll();
                }
            }

            //Queue is empty and preload task is free
            if (activeRequests.isEmpty() && !preloadQueue.isEmpty() && preloadTask == null) {
                QueuedRequest request = preloadQueue.poll();
                BbmLog.logVerbose("Preload scheduling " + request.url);
                // preloadTask stays set until QueueSuccessCallback clears it.
                preloadTask = new FetchTask(request.owner, request.url, new QueueSuccessCallback());
                preloadTask.executeOnExecutor(ThreadPool.executor);
            }

        }
    }
}
