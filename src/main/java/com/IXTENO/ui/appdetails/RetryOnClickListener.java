/*
 * Retries loading the store's packs: it shows the spinner, hides the unavailable message, counts
 * the attempt and reloads.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

final class RetryOnClickListener implements View.OnClickListener {
    final StickerStoreFragment fragment;

    RetryOnClickListener(StickerStoreFragment stickerStoreFragment) {
        this.fragment = stickerStoreFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.unavailableView.setVisibility(View.GONE);
        // StorePacksCallback stops offering the retry button once this count reaches 2.
        this.fragment.retryCount = this.fragment.retryCount + 1;
        this.fragment.loadPacks();
    }
}
