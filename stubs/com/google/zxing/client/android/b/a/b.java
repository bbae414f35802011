// Stand-in for the AsyncTask runner factory of ZXing's Barcode Scanner app (not served).
package com.google.zxing.client.android.b.a;

import android.os.AsyncTask;

/** Makes a runner that starts tasks on the thread pool. */
public final class b {
    public a a() {
        return new a() {
            @Override
            public void a(AsyncTask<Object, ?, ?> task) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };
    }
}
