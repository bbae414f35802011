/*
 * Feeds the sticker picker's grid one square thumbnail cell per sticker. PickerAdapterListener
 * replaces stickers with a copy of findStickers' result and calls notifyDataSetChanged; getCount,
 * getItem and getView all read that list.
 */
package com.IXTENO.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.StickerPack;
import com.IXTENO.model.StickerPackIdFilter;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of the picker's pack, one thumbnail per grid cell. While monitoring, the list is
 * read again whenever the model's sticker list changes.
 */
final class StickerGridAdapter extends BaseAdapter {
    final StickerPicker picker;
    private final ObservableMonitor monitor;
    /**
     * Starts empty, so the grid shows no cells until the list is first replaced.
     */
    List<StickerPack> stickers = new ArrayList<StickerPack>();

    StickerGridAdapter(StickerPicker picker, ObservableMonitor monitor) {
        this.picker = picker;
        this.monitor = monitor;
    }

    /**
     * The model's stickers whose internal pack id is the picker's pack id.
     */
    final LoadableList<StickerPack> findStickers() {
        StickerPackIdFilter filter = new StickerPackIdFilter();
        // A null pack id becomes an absent Optional instead of failing here.
        filter.internalStickerPackId = Optional.fromNullable(picker.stickerPackId);
        return picker.stickerStore.findStickers(filter);
    }

    /**
     * Only switches the monitor given at construction; the adapter keeps no started flag.
     */
    final void startMonitoring() {
        monitor.start();
    }

    final void stopMonitoring() {
        monitor.stop();
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public StickerPack getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not tied to which sticker sits there.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // Only a new cell is sized to the pack icon dimension and fit-centered; recycled cells
        // keep that setup.
        if (view == null) {
            int size = parent.getResources().getDimensionPixelSize(R.dimen.sticker_pack_icon_size);
            view = new ImageView(parent.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Reset on every bind, so a recycled cell never shows the previous sticker while its
        // thumbnail loads; without an image worker the placeholder stays.
        view.setImageResource(R.drawable.sticker_placeholder_thumbnail);
        if (picker.imageWorker != null) {
            picker.imageWorker.loadImage(getItem(position).thumbnailUrl, view);
        }
        return view;
    }
}
