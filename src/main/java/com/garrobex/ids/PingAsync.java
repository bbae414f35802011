package com.garrobex.ids;

import android.os.AsyncTask;

/**
 * Checks that the identity server answers before a screen posts its first page (the URL and the
 * form body, the two arguments of execute). On an answer the screen's postAuthUrl gets them;
 * otherwise the flow fails with IDS_ERROR_WHILE_CONTACTING_SERVICE. The screen's pingRunning is
 * true meanwhile.
 */
final class PingAsync extends AsyncTask<String, Void, Integer> {
    private final WebActivity activity;
    private final RequestId requestId;
    private String url;
    private String body;

    PingAsync(WebActivity activity) {
        this.activity = activity;
        this.requestId = activity.requestId;
    }

    @Override
    protected void onPreExecute() {
        activity.pingRunning = true;
    }

    @Override
    protected Integer doInBackground(String... params) {
        url = params[0];
        body = params[1];
        return IDS.doPing(requestId);
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.pingRunning = false;
        // The screen may have gone meanwhile (back pressed, canceled, or failed).
        if (activity.isFinishing()) {
            return;
        }
        if (result == 0) {
            activity.postAuthUrl(url, body);
        } else {
            Ln.w("PingAsync request_id=%s - ping failed: %d", requestId, result);
            activity.failWith(IdsResult.IDS_ERROR_WHILE_CONTACTING_SERVICE,
                    result == -2 ? IDS.IDS_INFO_CA_FAIL : IDS.IDS_INFO_CONN_FAIL, true);
        }
    }

    @Override
    protected void onCancelled(Integer result) {
        activity.pingRunning = false;
    }
}
