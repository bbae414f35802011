/*
 * Resizes the billing window once its web page has fully loaded, and collapses the web view after
 * a billing result has arrived.
 */
package com.IXTENO.ui.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CarrierBillingChromeClient extends WebChromeClient {
    final CarrierBillingActivity activity;

    CarrierBillingChromeClient(CarrierBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Only 100 percent progress triggers the resize; every value, including 100, is still
        // passed on to the superclass.
        if (newProgress == 100) {
            CarrierBillingActivity.setProgressVisible(false);

            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                Rect sizeRect = new Rect();

                window.getDecorView().getWindowVisibleDisplayFrame(sizeRect);

                // Without a result, the window takes 95% of the visible frame height; for example,
                // a 1000 px frame gives 950 px. Once a result exists, the window wraps its content
                // instead.
                params.height = CarrierBillingActivity.resultReceived
                        ? WindowManager.LayoutParams.WRAP_CONTENT
                        : (int) (sizeRect.height() * 0.95f);
                window.setAttributes(params);

                if (activity.webView != null) {
                    activity.webView.setVisibility(CarrierBillingActivity.resultReceived ? View.GONE : View.VISIBLE);

                    // When a result exists, the web view is set GONE and given zero height;
                    // otherwise it is shown at the window's height.
                    activity.webView.getLayoutParams().height = CarrierBillingActivity.resultReceived ? 0 : params.height;
                }
            }

        }

        super.onProgressChanged(view, newProgress);
    }
}
