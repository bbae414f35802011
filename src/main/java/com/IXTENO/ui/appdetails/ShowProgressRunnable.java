package com.IXTENO.ui.appdetails;

/**
 * Reveals takingLongerText; 0 is View.VISIBLE.
 */
final class ShowProgressRunnable implements Runnable {
    final StickerDetailFragment fragment;

    ShowProgressRunnable(StickerDetailFragment stickerDetailFragment) {
        fragment = stickerDetailFragment;
    }

    @Override
    public final void run() {
        fragment.takingLongerText.setVisibility(0);
    }
}
