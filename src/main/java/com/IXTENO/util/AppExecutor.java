package com.IXTENO.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A TaskScheduler that runs each Runnable on the thread of a Handler. The shared instance runs
 * on the main thread.
 */
public final class AppExecutor implements TaskScheduler {

    private static AppExecutor instance;

    private final Handler handler;

    public AppExecutor(Handler handler) {
        this.handler = handler;
    }

    /**
     * The shared scheduler of the main thread, made on first use.
     */
    public static synchronized AppExecutor getInstance() {
        if (instance == null) {
            instance = new AppExecutor(new Handler(Looper.getMainLooper()));
        }
        return instance;
    }

    /**
     * Queues the runnable on the handler's thread.
     */
    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void executeDelayed(Runnable runnable, long delayInMillis) {
        handler.postDelayed(runnable, delayInMillis);
    }

    /**
     * Queues the runnable on the handler's thread, as execute does.
     */
    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Removes the runnable's queued runs that have not started.
     */
    @Override
    public void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
