package com.IXTENO.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ObjectEquality;

import java.util.HashSet;

/**
 * Adapter for the library of sticker pickers in the sticker pager view. 
 */
final class StickerPagerAdapter extends PagerAdapter {

    final EmoticonStickerPager pager;
    /**
     * Pickers that are currently instantiated; destroyItem drops them, so setMonitoring reaches
     * only live ones.
     */
    private final HashSet<StickerPicker> pickers = new HashSet<StickerPicker>();

    // Task to update the pager adapter after the sticker packs model data changes
    private final ObservableMonitor monitor = new PackMonitorTask(this);

    // Pending task that scrolls to a specific sticker pack
    AutoMonitor pendingScrollTask = null;

    public StickerPagerAdapter(EmoticonStickerPager stickerPager) {

        pager = stickerPager;

        // Monitoring begins as soon as the adapter exists.
        monitor.start();
    }

    @Override
    public int getCount() {
        // Return at least one in order to create a picker to display "no stickers" cart button
        return Math.max(1, pager.stickerPaths.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StickerPicker picker = new StickerPicker(pager.getContext());
        picker.imageWorker = pager.imageWorker;

        // Add the picker to the set, so its monitoring can be toggled later
        picker.setStickerPreviewListener(pager.previewSizer);
        pickers.add(picker);

        // With no packs, the single page becomes the placeholder picker, which StickerPackLoader
        // later fills with the first pack.
        if (pager.stickerPaths.size() > 0) {
            // Show the sticker pack at this position
            picker.setStickerPackId(pager.stickerPaths.get(position));
            picker.setStickerPickerListener(pager.stickerPickerListener);
        } else {
            // Show empty picker with shopping cart
            pager.stickerPicker = picker;
            pager.stickerPicker.setOnCartClickedListener(new CartClickListener(this));
        }

        // The picker also serves as the page key returned to the pager, which isViewFromObject
        // relies on.
        container.addView(picker, 0);

        return picker;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Stop tracking the picker and remove it
        pickers.remove(object);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ObjectEquality.areEqual(view, object);
    }

    /**
     * Switches both the pack monitor and each tracked picker's own monitor.
     */
    public void setMonitoring(boolean monitoring) {
        // Enable updating pager adapter if sticker library composition changes
        if (monitoring) {
            monitor.start();
        } else {
            monitor.stop();
        }

        // Notify all of the pickers, so they can enable their own monitoring
        for (StickerPicker picker : pickers) {
            picker.setMonitorState(monitoring);
        }
    }
}
