package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.async.ObservableMonitor;

// Task to update the pager adapter after the sticker packs model data changes
final class PackMonitorTask extends ObservableMonitor {

    final StickerPagerAdapter adapter;

    PackMonitorTask(StickerPagerAdapter stickerPagerAdapter) {
        super((byte) 0);
        this.adapter = stickerPagerAdapter;
    }

    /**
     * Refreshes indicators and splat, and shows the sticker button only while stickerPaths is
     * empty, e.g. zero packs makes it VISIBLE.
     */
    @Override
    protected void evaluate() {
        // Refresh the list of sticker packs
        adapter.pager.stickerListener.getValue();

        // Make sure the indicator icons also update to reflect the new pager composition
        adapter.pager.pageIndicatorAdapter.notifyDataSetChanged();

        // Refresh the shop splat
        adapter.pager.updateShopSplat();

        // Show the button only when there are no sticker packs
        adapter.pager.stickerButton.setVisibility(adapter.pager.stickerPaths.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
