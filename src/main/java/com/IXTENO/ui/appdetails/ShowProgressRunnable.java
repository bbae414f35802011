/*
 * When run, shows the fragment's slow-progress text; the inventory and purchase callbacks in this
 * package hide the same view again once a result arrives.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

/**
 * Reveals takingLongerText.
 */
final class ShowProgressRunnable implements Runnable {
    final StickerDetailFragment fragment;

    ShowProgressRunnable(StickerDetailFragment stickerDetailFragment) {
        fragment = stickerDetailFragment;
    }

    @Override
    public final void run() {
        fragment.takingLongerText.setVisibility(View.VISIBLE);
    }
}
