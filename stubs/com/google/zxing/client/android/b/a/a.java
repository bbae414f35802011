// Stand-in for the AsyncTask runner interface of ZXing's Barcode Scanner app (not served).
package com.google.zxing.client.android.b.a;

import android.os.AsyncTask;

public interface a {
    /** Starts the task. */
    void a(AsyncTask<Object, ?, ?> task);
}
