package com.IXTENO.util;

import android.os.AsyncTask;

import com.IXTENO.BbmLog;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * An asynchronous task that loads the content of the url as byte array from either the cache or a network.
 */
final class FetchTask extends AsyncTask<Void, Void, FetchResult> {

    private final CachedUrlLoader owner;
    private final URL url;
    private final ResponseCallback callback;

    //called when loadData is completed, on the UI thread
    @Override
    protected final void onPostExecute(final FetchResult result) {
        // A dropped request reaches onSuccess with null data and null headers, because it carries
        // no error.
        if (callback != null) {
            if (result.error == null) {
                callback.onSuccess(result.data, result.headers);
            } else {
                callback.onError(result.error);
            }
        }
    }

    public FetchTask(CachedUrlLoader owner, URL url,
                     final ResponseCallback callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Loads the content of an url and returns the result as an FetchResult object.
     *
     * @return FetchResult containing the contents of the file, or an exception if a failure
     * occurred.
     */
    private FetchResult loadData() {
        FetchResult result = new FetchResult();

        try {
            Object[] objects = owner.fetchWithHeaders(url);
            if (objects != null) {
                if (objects[0] != null) {
                    result.data = (byte[]) objects[0];
                }
                if (objects[1] != null) {
                    result.headers = (Map<String, List<String>>) objects[1];
                }
            }


        } catch (IOException io) {
            result.error = io;
            BbmLog.logError(io);
        } catch (OutOfMemoryError outOfMemE) {
            // OutOfMemoryError becomes an Exception that keeps only its message, so the callback
            // still runs.
            result.error = new Exception(outOfMemE.getMessage());
            BbmLog.logError(outOfMemE);
        } catch (Exception ex) {
            result.error = new Exception(ex.getMessage());
            BbmLog.logError(ex);
        }

        return result;
    }


    @Override
    protected final FetchResult doInBackground(final Void... params) {
        return loadData();
    }
}
