/*
 * Decides who handles each URL load in the web view. An empty URL is logged and swallowed. With
 * the option flag set, every URL goes to an external ACTION_VIEW activity. With the setting flag
 * set, only URLs starting with a supported scheme go out, and the rest are swallowed. Otherwise
 * the web view loads the URL itself.
 */
package com.IXTENO.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.IXTENO.BbmLog;

final class BbmWebViewClient extends WebViewClient {
    final BbmWebView webView;

    BbmWebViewClient(BbmWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean overrideUrl = true;
        if (TextUtils.isEmpty(url)) {
            BbmLog.logDebugMessage("BbmWebView: url is not valid: %s", url);
        } else {
            Uri intentUri = Uri.parse(url);
            // optionFlag is checked first, so it takes precedence over settingFlag.
            if (this.webView.optionFlag) {
                try {
                    // A missing handler activity is only logged, and the load still counts as
                    // handled.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, intentUri));
                } catch (ActivityNotFoundException e) {
                    BbmLog.logInfo(e);
                }
            } else if (this.webView.settingFlag) {
                boolean startActivity = false;
                // This is a case-sensitive prefix match against each supported scheme.
                for (String scheme : this.webView.getSupportedSchemeList()) {
                    if (url.startsWith(scheme)) {
                        startActivity = true;
                        break;
                    }
                }
                if (startActivity) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, intentUri));
                    } catch (ActivityNotFoundException e2) {
                        BbmLog.logInfo(e2);
                    }
                }
            } else {
                // Returning false lets the WebView load the page itself.
                overrideUrl = false;
            }
        }
        return overrideUrl;
    }
}
