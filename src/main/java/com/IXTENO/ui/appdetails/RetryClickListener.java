/*
 * Handles the retry button. It shows the loading view, hides the unavailable message, counts the
 * attempt in retryCount and calls loadApps, so after two retries the button is no longer offered.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final AppStoreFragment outer;

    RetryClickListener(AppStoreFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public final void onClick(View v) {
        outer.loadingContainer.setVisibility(View.VISIBLE);
        outer.unavailableMessage.setVisibility(View.GONE);
        outer.retryCount++;
        outer.loadApps();
    }
}
