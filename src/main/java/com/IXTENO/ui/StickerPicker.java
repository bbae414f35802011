/*
 * Shows one sticker pack's stickers in a grid, or an empty-state image in its place.
 * setStickerPackId swaps in a fresh grid adapter for the pack after stopping the previous
 * adapter's monitoring. setMonitorState starts or stops the current adapter. Item clicks, long
 * clicks and empty-state clicks go through wrapper listeners that are each given this picker.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.util.image.ImageWorker;

public class StickerPicker extends FrameLayout {
    final GridView gridView;
    StickerGridAdapter adapter;
    StickerPickerListener pickerListener;
    private final ImageView emptyStateView;
    /**
     * Fetched once, when each picker instance is created.
     */
    final BbmdsModel stickerStore = Alaska.getMessageModel();
    String stickerPackId = null;
    /**
     * Loads the sticker thumbnails; the pager hands its own worker to each picker it creates.
     */
    ImageWorker imageWorker;
    private final View emptyStateContainer;

    public StickerPicker(Context context) {
        this(context, null);
    }

    public StickerPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final View v = LayoutInflater.from(context).inflate(R.layout.view_sticker_picker, this, true);
        gridView = (GridView) v.findViewById(R.id.sticker_grid);

        gridView.setOnItemClickListener(new GridItemClickListener(this));

        emptyStateView = (ImageView) v.findViewById(R.id.empty_state);
        emptyStateContainer = v.findViewById(R.id.empty_state_container);
    }

    /**
     * Builds a new adapter on every call, even for the same id, and stops the previous adapter's
     * monitoring before replacing it.
     */
    public void setStickerPackId(String packId) {
        stickerPackId = packId;
        if (adapter != null) {
            adapter.stopMonitoring();
        }
        adapter = new StickerGridAdapter(this, new PickerAdapterListener(this));
        adapter.startMonitoring();
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);
        // Setting a pack always shows the grid and hides the empty state.
        emptyStateContainer.setVisibility(GONE);
    }

    /**
     * Does nothing until setStickerPackId has created an adapter.
     */
    public void setMonitorState(boolean monitor) {
        if (adapter != null) {
            if (monitor) {
                adapter.startMonitoring();
            } else {
                adapter.stopMonitoring();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches always reach the grid and the other children.
        return false;
    }

    public void setStickerPickerListener(StickerPickerListener listener) {
        pickerListener = listener;
    }

    public void setStickerPreviewListener(PreviewLayoutSizer previewListener) {
        // A null listener leaves any earlier long-click handler in place.
        if (previewListener != null) {
            gridView.setOnItemLongClickListener(new GridItemLongClickListener(this, previewListener));
        }
    }

    public void setOnCartClickedListener(OnClickListener onClickListener) {
        // The wrapper is given both this picker and the supplied listener.
        emptyStateView.setOnClickListener(new CartClickWrapper(this, onClickListener));
    }
}
