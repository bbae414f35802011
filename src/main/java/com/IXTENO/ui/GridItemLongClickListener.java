package com.IXTENO.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a sticker shows its preview until the finger is lifted.
 */
final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener, View.OnTouchListener {
    final StickerPicker picker;
    final PreviewLayoutSizer previewSizer;
    private boolean previewShown = false;

    GridItemLongClickListener(StickerPicker picker, PreviewLayoutSizer previewSizer) {
        this.picker = picker;
        this.previewSizer = previewSizer;
        picker.gridView.setOnTouchListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (picker.adapter == null) {
            return false;
        }
        previewSizer.showPreview(picker.adapter.getItem(position));
        previewShown = true;
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting or cancelling the press hides the preview; the grid still handles every event.
        int action = event.getActionMasked();
        if (previewShown && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            previewShown = false;
            previewSizer.hidePreview();
        }
        return false;
    }
}
