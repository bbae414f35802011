/*
 * Runs on each retry click: it shows the loading view, hides the unavailable message, counts the
 * attempt in retryCount and calls loadData again.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

final class StoreHomeRetryClickListener implements View.OnClickListener {
    final StoreHomeFragment home;

    StoreHomeRetryClickListener(StoreHomeFragment home) {
        super();
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        this.home.loadingContainer.setVisibility(View.VISIBLE);
        this.home.serverUnavailableMessage.setVisibility(View.GONE);
        ++this.home.retryCount;
        this.home.loadData();
    }
}
