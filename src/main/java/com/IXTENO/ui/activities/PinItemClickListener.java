package com.IXTENO.ui.activities;

import android.view.View;

// listener for suggestion item click
final class PinItemClickListener implements View.OnClickListener {
    final InviteActivity activity;
    final int position;
    final RowViewHolder holder;
    final int padding;

    PinItemClickListener(InviteActivity activity, int position, RowViewHolder holder, int padding) {
        this.activity = activity;
        this.position = position;
        this.holder = holder;
        this.padding = padding;
    }

    @Override
    public final void onClick(View view) {
        // if another item is activated
        if (this.activity.activatedTagIndex != -1) {
            RowViewHolder previous = (RowViewHolder) this.activity.tagGrid.getChildAt(this.activity.activatedTagIndex).getTag();
            // hide delete button and reset text padding
            previous.image.setVisibility(View.GONE);
            previous.view.setActivated(false);
            previous.text.setPadding(0, 0, 0, 0);
        }
        // activated grid child index is position - 1
        this.activity.activatedTagIndex = this.position - 1;
        // show delete button and align text
        this.holder.text.setPadding(0, 0, this.padding, 0);
        this.holder.view.setActivated(true);
        this.holder.image.setVisibility(View.VISIBLE);
    }
}
