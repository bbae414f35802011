package com.IXTENO.ui.activities;

import android.view.View;

// listener for suggestion item click
final class PinItemClickListener implements View.OnClickListener {
    final InviteActivity activity;
    final int position;
    final RowViewHolder holder;
    final int padding;

    PinItemClickListener(InviteActivity activity, int i, RowViewHolder rowviewholder, int i2) {
        this.activity = activity;
        this.position = i;
        this.holder = rowviewholder;
        this.padding = i2;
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
