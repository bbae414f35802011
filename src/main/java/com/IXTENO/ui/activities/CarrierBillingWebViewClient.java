/*
 * Watches navigation inside the billing web view. A redirect to a fixed result host goes to the
 * activity's result handler and is not loaded. The confirmation path on the payment host locks
 * navigation. A load error ends the flow with a toast and records its error code on the purchase
 * event. Cookies are synced after every finished page.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.ConnectionState;
import com.IXTENO.util.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;

final class CarrierBillingWebViewClient extends WebViewClient {
    final CarrierBillingActivity billingActivity;
    final Activity activity;

    CarrierBillingWebViewClient(CarrierBillingActivity billingActivity, Activity activity) {
        this.billingActivity = billingActivity;
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // The URL is lowercased only for parsing and host matching; the result handler
            // receives the URL with its original case.
            URL redirectUrl = new URL(url.toLowerCase());
            BbmLog.logInfoMessage("Redirect URL from Bango: %s", redirectUrl);

            if (redirectUrl.getHost().equals("www.garrobex.com")) {
                CarrierBillingActivity.handleResultUrl(billingActivity, url);
                return true;
            } else if (redirectUrl.getHost().equals("payment.bango.net")
                    && redirectUrl.getPath().equals("/confirmation/")) {
                // The confirmation page locks navigation but still loads, since the method returns
                // false.
                CarrierBillingActivity.lockNavigation();
            }

        } catch (MalformedURLException e) {
            // A URL that fails to parse is logged and then loaded as usual, since the method still
            // returns false.
            BbmLog.logErrorMessage("Failed to parse url.");
        }

        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A load error goes through the same result handler as a redirect, but with no URL.
        CarrierBillingActivity.handleResultUrl(billingActivity, "");

        ToastUtil.showToast(activity, "Error: " + description, Toast.LENGTH_SHORT);

        ConnectionState connectionState = Alaska.getEventTracker().getPurchaseEvent();

        try {
            // If no purchase event is being tracked, this assignment throws on null and the
            // exception is logged instead.
            connectionState.webViewError = errorCode;
        } catch (NullPointerException e) {
            BbmLog.logError(e);
        }

    }
}
