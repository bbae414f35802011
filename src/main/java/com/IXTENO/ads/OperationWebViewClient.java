/*
 * WebView callbacks for one ad operation, mostly logging its progress against the operation's
 * state. Page finish is handed to the operation's scheduler as a PageFinishedRunnable instead of
 * being handled on the callback thread.
 */
package com.IXTENO.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.IXTENO.BbmLog;

final class OperationWebViewClient extends WebViewClient
{
    final AdOperation operation;

    OperationWebViewClient(AdOperation aOperation)
    {
        operation = aOperation;
    }

    @Override
    public final void onPageFinished(WebView aView, String aUrl)
    {
        operation.scheduler.execute(new PageFinishedRunnable(this, aUrl));
    }

    @Override
    public final void onPageStarted(WebView aView, String aUrl, Bitmap aFavicon)
    {
        BbmLog.logInfoMessage(AdOperation.LOG_PREFIX + "Page started callback for " + operation.state);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView aView, String aUrl)
    {
        boolean override;

        // Once the operation is no longer executing, after completing, failing or timing out,
        // navigation is blocked by returning true; while it runs, the WebView loads the URL
        // itself.
        if (!operation.executing)
        {
            BbmLog.logInfoMessage(AdOperation.LOG_PREFIX + "Ignoring url for " + operation.state + " since no request in progress");
            override = true;
        }
        else
        {
            BbmLog.logInfoMessage(AdOperation.LOG_PREFIX + "Should override url callback for " + operation.state);
            override = false;
        }

        return override;
    }

    @Override
    public final void onLoadResource(WebView aView, String aUrl)
    {
        BbmLog.logInfoMessage(AdOperation.LOG_PREFIX + "Load resource callback for " + operation.state);
    }

    @Override
    public final void onReceivedError(WebView aView, int aErrorCode, String aDescription, String aFailingUrl)
    {
        // Load errors are only logged here and do not fail the operation.
        BbmLog.logInfoMessage(AdOperation.LOG_PREFIX + "Received error=" + aErrorCode + " desc=" + aDescription + " for " + operation.state);
    }
}
